/*
 * Keeps page fragments and their titles in two parallel lists for a ViewPager with a tab strip.
 * addFragment appends to both lists, and nothing here calls notifyDataSetChanged, so pages added
 * after the pager has read the count need the caller to notify.
 */
package com.ds.taitiao.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 带标题的碎片ViewPager适配器，标题供标签栏显示
 */
public class FragmentManagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    public FragmentManagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Appending to both lists together keeps title i paired with fragment i, which getPageTitle
     * relies on.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
