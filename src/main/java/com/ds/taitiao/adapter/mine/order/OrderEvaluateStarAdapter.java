/*
 * Draws one star per bean for an order rating row, choosing the checked or normal star image from
 * the bean's check flag; changing a rating means updating the beans and notifying the adapter.
 */
package com.ds.taitiao.adapter.mine.order;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ds.taitiao.R;
import com.ds.taitiao.bean.CommonBean;

import java.util.List;

/**
* 订单评价星级适配器
**/
public class OrderEvaluateStarAdapter extends BaseQuickAdapter<CommonBean, BaseViewHolder> {


    public OrderEvaluateStarAdapter(int layoutResId, @Nullable List<CommonBean> data) {

        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonBean item) {

        ImageView ivStar=helper.getView(R.id.iv_image);

        // Both branches set an image so a recycled star view never keeps a stale state.
        if (item.isCheck()){

            ivStar.setImageResource(R.mipmap.icon_star_check);

        }else {

            ivStar.setImageResource(R.mipmap.icon_star_normal);
        }

    }
}
