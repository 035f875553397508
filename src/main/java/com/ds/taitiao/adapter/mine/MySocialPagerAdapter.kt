/*
 * Backs a pager with two parallel lists, fragments and titles, that addFragment grows together so
 * each index pairs a page with its tab title. Pages and titles appear in the order they were
 * added.
 */
package com.ds.taitiao.adapter.mine

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class MySocialPagerAdapter : FragmentPagerAdapter {
    private val fragmentList: MutableList<Fragment>
    private val titleList: MutableList<String>

    constructor(fm: FragmentManager) : super(fm) {
        fragmentList = ArrayList()
        titleList = ArrayList()
    }

    override fun getItem(position: Int): Fragment? {
        // Returns null instead of throwing when nothing was added yet.
        return if (fragmentList.isEmpty()) null else fragmentList[position]
    }

    override fun getCount(): Int {
        return fragmentList.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titleList[position]
    }

    /**
     * Both lists are appended together so position i always maps to the same fragment and title.
     */
    fun addFragment(fragment: Fragment, title: String) {
        fragmentList.add(fragment)
        titleList.add(title)
    }
}
