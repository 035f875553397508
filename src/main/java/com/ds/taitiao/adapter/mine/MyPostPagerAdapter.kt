/*
 * Supplies fragments to a pager from a list filled by addFragment, with tab titles taken from a
 * fixed two-entry array. The order of addFragment calls decides which title each page gets, and
 * any page past the second has no title, so getPageTitle would throw for it.
 */
package com.ds.taitiao.adapter.mine

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.ViewGroup

class MyPostPagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {

    private val fragmentList = mutableListOf<Fragment>()
    private val titleArray = arrayOf("已发布","草稿")

    override fun getCount(): Int = fragmentList.size

    override fun getItem(position: Int): Fragment = fragmentList[position]

    override fun getPageTitle(position: Int): CharSequence? = titleArray[position]

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        super.destroyItem(container, position, obj)
    }

    fun addFragment(fragment: Fragment) {
        fragmentList.add(fragment)
    }
}
