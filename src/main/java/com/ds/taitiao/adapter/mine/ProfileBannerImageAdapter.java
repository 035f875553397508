package com.ds.taitiao.adapter.mine;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.ds.taitiao.util.GlideUtils;

/**
 * 个人资料页顶部相册轮播图
 */
public class ProfileBannerImageAdapter implements Holder<String> {

    /**
     * The page view made last; UpdateUI fills it right after createView, so one holder can serve
     * every page.
     */
    private ImageView mIV;

    @Override
    public View createView(Context context) {
        mIV = new ImageView(context);
        mIV.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return mIV;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        GlideUtils.loadImage(context, data, mIV, true);
    }
}
