/*
 * Supplies a two-tab pager of fragments titled "资料" and "动态". The page count comes from the titles
 * array, not the fragment list, so the host must call addFragment twice, in title order, before
 * the pager asks for pages; getItem indexes the list directly.
 */
package com.ds.taitiao.adapter.mine;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ds.taitiao.activity.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
* 资料动态的适配器文件
**/
public class ProfilePagerAdapter extends FragmentPagerAdapter {


    /**
     * 资料和动态的标题
     */
    private String[] titles = {"资料", "动态"};

    /**
     * 碎片集合，分别对应的资料碎片和动态碎片
     */
    private List<BaseFragment> fragmentList = new ArrayList<>(2);


    public ProfilePagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public android.support.v4.app.Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];

    }

    /**
     * 添加碎片到集合
     * @param fragment
     */
    public void addFragment(BaseFragment fragment){

        // A null fragment is skipped, which would leave the list one short of the two titles.
        if (fragment == null) {

            return;

        }

        if (fragmentList==null){

            fragmentList=new ArrayList<BaseFragment>();
        }

        fragmentList.add(fragment);
    }
}
