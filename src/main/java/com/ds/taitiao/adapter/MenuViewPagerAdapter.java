/*
 * Shows a list of views built by the caller as pager pages. The views are reused rather than
 * created, so each one is added to the container when its page is instantiated and removed when it
 * is destroyed.
 */
package com.ds.taitiao.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 菜单分页适配器：每页一个已建好的View
 */
public class MenuViewPagerAdapter extends PagerAdapter {

    private List<View> views;

    public MenuViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // A View can have only one parent. The removal in destroyItem is what lets this add
        // succeed when the pager comes back to the page.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
