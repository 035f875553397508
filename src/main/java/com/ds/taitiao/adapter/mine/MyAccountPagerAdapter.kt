/*
 * Serves the account screen's pages from fragments added by the caller and labels them from a
 * fixed two-entry title array.
 */
package com.ds.taitiao.adapter.mine

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.ViewGroup

class MyAccountPagerAdapter : FragmentPagerAdapter {
    /**
     * Titles match fragments by index, so the first fragment added takes the first title, and only
     * positions 0 and 1 have a title.
     */
    private val titleArray = arrayOf("优惠券", "余额")
    private val fragmentList: MutableList<Fragment> = ArrayList()

    constructor(fragmentManager: FragmentManager) : super(fragmentManager) {

    }

    override fun getCount(): Int {
        // The page count grows with each addFragment call, not with the number of titles.
        return fragmentList.size
    }

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titleArray[position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        super.destroyItem(container, position, `object`)
    }

    fun addFragment(fragment: Fragment) {
        fragmentList.add(fragment)
    }
}
