/*
 * Binds the goods of one order on its detail screen: image, name, unit price times quantity and
 * paid amount, plus a control bar shown only when the state set through setState is 2 or 3. The
 * control button is registered as a child click, so the host's child-click listener handles it.
 */
package com.ds.taitiao.adapter.mine.order;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ds.taitiao.bean.mine.order.GoodsBean;
import com.ds.taitiao.util.GlideUtils;

import io.rong.imkit.R;

import java.util.List;

/**
 * 订单详情商品适配器
 **/
public class OrderGoodsDetailAdapter extends BaseQuickAdapter<GoodsBean,BaseViewHolder> {

    /**
     * Order state shared by all rows. It starts at 0, which hides the control bar, and setState
     * does not refresh rows, so it must be set before binding or followed by a notify.
     */
    private int state;

    public OrderGoodsDetailAdapter(int layoutResId, @Nullable List<GoodsBean> data) {

        super(layoutResId,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsBean item) {

        // tv_title is looked up through the imported io.rong.imkit.R, while the other ids name
        // com.ds.taitiao.R in full.
        TextView tvTitle=helper.getView(R.id.tv_title);
        ImageView ivImage=helper.getView(com.ds.taitiao.R.id.iv_image);
        TextView tvInfo=helper.getView(com.ds.taitiao.R.id.tv_info);
        TextView tvTotal=helper.getView(com.ds.taitiao.R.id.tv_total);
        TextView tvControl=helper.getView(com.ds.taitiao.R.id.tv_control);
        LinearLayout llControl=helper.getView(com.ds.taitiao.R.id.ll_control);
        //加载显示商品图片
        if (!TextUtils.isEmpty(item.getPreview_pic_url())){

            GlideUtils.loadImage(mContext,item.getPreview_pic_url(),ivImage,true);
        }else {
            ivImage.setImageResource(com.ds.taitiao.R.mipmap.default_pic_squaer);
        }
        tvTitle.setText(item.getGoods_name()==null?"":item.getGoods_name());
        // Unit price and quantity are joined by an X; a price of 9.9 and a quantity of 2 show
        // "9.9X2".
        tvInfo.setText(String.valueOf(item.getMoney())+"X"+item.getNumber());
        tvTotal.setText(String.valueOf(item.getPay_money()));

        //待收货和待评价状态显示操作按钮，其他状态隐藏
        if (2==state||3==state){
            llControl.setVisibility(View.VISIBLE);

        }else {
            llControl.setVisibility(View.GONE);
        }
        helper.addOnClickListener(com.ds.taitiao.R.id.tv_control);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
