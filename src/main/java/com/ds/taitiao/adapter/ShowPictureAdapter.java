/*
 * Shows each URL as one full-page ImageView that is created when the pager needs the page and
 * removed when it drops it. There is no click handling and no null check: urls must be non-null,
 * because getCount reads its size directly.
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
 * 查看大图分页适配器：每页一张完整显示的图片
 */
public class ShowPictureAdapter extends PagerAdapter {

    private Context context;
    private List<String> urls;

    public ShowPictureAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        GlideUtils.loadImage(context, urls.get(position), imageView);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The returned view is the key that isViewFromObject compares and that destroyItem
        // removes.
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
