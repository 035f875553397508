/*
 * Binds each goods entry of an order to one row of the list, showing a preview image, the goods
 * name, a unit price times quantity line and the amount paid, with views looked up by id in the
 * row layout given to the constructor.
 */
package com.ds.taitiao.adapter.mine.order;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ds.taitiao.bean.mine.order.GoodsBean;
import com.ds.taitiao.util.GlideUtils;

import io.rong.imkit.R;

import java.util.List;

/**
 * 订单商品列表
 */

public class OrderGoodsListAdapter extends BaseQuickAdapter<GoodsBean,BaseViewHolder> {

    public OrderGoodsListAdapter(int layoutResId, @Nullable List<GoodsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsBean item) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        ImageView imgeIv = helper.getView(com.ds.taitiao.R.id.iv_image);
        TextView tvInfo  = helper.getView(com.ds.taitiao.R.id.tv_info);
        TextView tvPayNum= helper.getView(com.ds.taitiao.R.id.tv_pay_num);

        // An empty or null preview URL shows the bundled default picture instead, so a recycled
        // row never keeps the image of the item it showed before.
        if (!TextUtils.isEmpty(item.getPreview_pic_url())) {
            GlideUtils.loadImage(mContext, item.getPreview_pic_url(), imgeIv, true);
        } else {
            imgeIv.setImageResource(com.ds.taitiao.R.mipmap.default_pic_squaer);
        }

        tvTitle.setText(null == item.getGoods_name() ? "" : item.getGoods_name());
        // Unit money and quantity are joined with a literal X, so a money of 12.5 and a number of
        // 2 show as "12.5X2".
        tvInfo.setText(item.getMoney()+"X"+item.getNumber());
        tvPayNum.setText(String. valueOf(item.getPay_money()));
    }

}
