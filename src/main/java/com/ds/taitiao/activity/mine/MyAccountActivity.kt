/*
 * Shows the account screen as two swipeable pages under a sliding tab bar, coupons first and
 * balance second. initViews fills MyAccountPagerAdapter in that order, so tab position 0 is
 * MyCouponFragment and position 1 is MyBalanceFragment, and then binds the tabs to the pager.
 * addListeners then makes a tap on a tab move the pager to the matching page.
 */
package com.ds.taitiao.activity.mine

import android.os.Bundle
import android.support.v4.view.ViewPager
import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseActivity
import com.ds.taitiao.adapter.mine.MyAccountPagerAdapter
import com.ds.taitiao.fragment.mine.MyBalanceFragment
import com.ds.taitiao.fragment.mine.MyCouponFragment
import com.ds.taitiao.modeview.mine.IAccountActivity
import com.ds.taitiao.presenter.mine.MyAccountPresenter
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener

class MyAccountActivity : BaseActivity<MyAccountPresenter>(),
                          IAccountActivity {

    private lateinit var pagerAdapter : MyAccountPagerAdapter

    override fun initPresenter() {
        super.initPresenter()
        mPresenter = MyAccountPresenter()
    }

    override fun initLayout(): Int {
        return R.layout.activity_my_account
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        setToolbarWithoutTitle(findViewById(R.id.toolbar))

        // Both fragments are added before the adapter is attached, so the page count is already
        // fixed when the pager and tabs first read it.
        pagerAdapter = MyAccountPagerAdapter(supportFragmentManager)
        pagerAdapter.addFragment(MyCouponFragment())
        pagerAdapter.addFragment(MyBalanceFragment())

        findViewById<ViewPager>(R.id.view_pager).adapter = pagerAdapter

        // The tab layout reads its tabs from the pager's adapter, so this call has to come after
        // the adapter is attached.
        findViewById<SlidingTabLayout>(R.id.my_account_tab).setViewPager(findViewById<ViewPager>(R.id.view_pager))

    }

    override fun addListeners() {
        super.addListeners()
        findViewById<SlidingTabLayout>(R.id.my_account_tab).setOnTabSelectListener(object : OnTabSelectListener{
            override fun onTabReselect(position: Int) {

            }

            override fun onTabSelect(position: Int) {
                // Tapping the tab at position n shows page n; for example, the second tab shows
                // MyBalanceFragment. Reselecting the current tab does nothing.
                findViewById<ViewPager>(R.id.view_pager).currentItem = position
            }
        })
    }
}
