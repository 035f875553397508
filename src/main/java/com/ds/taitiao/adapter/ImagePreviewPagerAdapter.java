/*
 * Pages through image URLs. instantiateItem creates a new full-size ImageView for each page and
 * destroyItem removes it, so only the pages the pager keeps alive exist as views. Every page
 * shares the optional click listener, and a null list gives zero pages.
 */
package com.ds.taitiao.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ds.taitiao.util.GlideUtils;

import java.util.List;

/**
 * 图片预览分页适配器：每页一张完整显示的图片，点击交给传入的监听
 */
public class ImagePreviewPagerAdapter extends PagerAdapter {

    private Context context;
    private List<String> imgList;
    /**
     * This is null when the two-argument constructor is used; setOnClickListener(null) then leaves
     * each page without a click handler.
     */
    private View.OnClickListener onClickListener;

    public ImagePreviewPagerAdapter(Context context, List<String> imgList) {
        this(context, imgList, null);
    }

    public ImagePreviewPagerAdapter(Context context, List<String> imgList, View.OnClickListener onClickListener) {
        this.context = context;
        this.imgList = imgList;
        this.onClickListener = onClickListener;
    }

    @Override
    public int getCount() {
        return imgList == null ? 0 : imgList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so an identity comparison
        // matches a key to its view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(onClickListener);
        GlideUtils.loadImage(context, imgList.get(position), imageView);
        // MATCH_PARENT makes the view fill the page, and FIT_CENTER then scales the whole image
        // inside it without cropping.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
