/*
 * Binds order detail photos from plain image URL strings, loading each through GlideUtils and
 * falling back to a square placeholder when the string is null or empty.
 */
package com.ds.taitiao.adapter.mine.order;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ds.taitiao.R;
import com.ds.taitiao.util.GlideUtils;

import java.util.List;

/**
 * 订单详情图片适配器
 **/
public class OrderDetailPhotoAdapter extends BaseQuickAdapter<String,BaseViewHolder> {


    public OrderDetailPhotoAdapter(int layoutResId, @Nullable List<String> data) {

        super(layoutResId,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

        ImageView ivImage=helper.getView(R.id.iv_image);

        if (!TextUtils.isEmpty(item)){

            GlideUtils.loadImage(mContext,item,ivImage,true);

        }else {

            // The placeholder is set explicitly so a recycled view does not keep the previous
            // row's image.
            ivImage.setImageResource(R.mipmap.default_pic_squaer);
        }
    }
}
