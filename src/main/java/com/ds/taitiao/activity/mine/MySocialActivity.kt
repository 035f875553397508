/*
 * Shows three tabbed pages (collection, topic and circle) for one user, whose id comes from the
 * launching intent, and lets some users create a new circle. getIntentData must run before
 * initViews, because initViews passes mUserId to each fragment. addListeners keeps the sliding tab
 * strip and the ViewPager in step. It also shows the create button only on the circle page, and
 * only for three user role types. The create button starts EditNameActivity for a result, and
 * onActivityResult then reloads the circle list.
 */
package com.ds.taitiao.activity.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseActivity
import com.ds.taitiao.adapter.mine.MySocialPagerAdapter
import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.common.ApiConstants
import com.ds.taitiao.common.Constants
import com.ds.taitiao.fragment.mine.MyCollectionFragment
import com.ds.taitiao.fragment.mine.MySocialFragment
import com.ds.taitiao.fragment.mine.MyTopicFragment
import com.ds.taitiao.modeview.BaseView
import com.ds.taitiao.presenter.BasePresenter
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener

class MySocialActivity : BaseActivity<BasePresenter<BaseView>>() {
    companion object {
        /**
         * 请求code:创建某个圈子
         */
        const val REQUEST_CREATE_SOCIAL = 11
        /**
         * 圈子页的位置
         */
        const val CIRCLE = 2
    }

    /**
     * Stays 0 when the intent carries no INTENT_EXTRA_ID extra.
     */
    private var mUserId: Long = 0

    /**
     * pager adapter
     */
    private lateinit var mPagerAdapter: MySocialPagerAdapter

    override fun getIntentData() {
        super.getIntentData()
        intent?.let {
            mUserId = it.getLongExtra(Constants.INTENT_EXTRA_ID, 0)
        }
    }

    override fun initLayout(): Int {
        return R.layout.activity_my_social
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        setToolbarWithoutTitle(findViewById(R.id.toolbar))

        // Fragments are added in this order, so index 0 is collection, 1 is topic and 2 is circle,
        // which is what CIRCLE points to.
        mPagerAdapter = MySocialPagerAdapter(supportFragmentManager)
        mPagerAdapter.addFragment(MyCollectionFragment().apply { this.setUserId(mUserId) }, "收藏")
        mPagerAdapter.addFragment(MyTopicFragment().apply { this.setUserId(mUserId)  }, "话题")
        mPagerAdapter.addFragment(MySocialFragment().apply { this.setUserId(mUserId)  }, "圈子")

        // With only three pages, a limit of 3 keeps every fragment alive when the user switches
        // tabs.
        findViewById<ViewPager>(R.id.my_social_viewpager).offscreenPageLimit = 3
        findViewById<ViewPager>(R.id.my_social_viewpager).adapter = mPagerAdapter
        // Binds the tab strip to the pager so the pager's adapter can supply the tab titles.
        findViewById<SlidingTabLayout>(R.id.my_social_tab).setViewPager(findViewById(R.id.my_social_viewpager))
    }

    /**
     * Menu item 点击事件
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item!!.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
            else ->
                super.onOptionsItemSelected(item)
        }
    }

    override fun addListeners() {
        super.addListeners()
        // 标签切换事件
        findViewById<SlidingTabLayout>(R.id.my_social_tab).setOnTabSelectListener(object : OnTabSelectListener {
            // Turns a tap on a tab into a page change, which then fires onPageSelected below.
            override fun onTabSelect(position: Int) {
                findViewById<ViewPager>(R.id.my_social_viewpager).currentItem = position
            }
            override fun onTabReselect(position: Int) {

            }

        })

        findViewById<TextView>(R.id.menu_item_done).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //创建圈子
                val intent = Intent(this@MySocialActivity, EditNameActivity::class.java)
                intent.putExtra(Constants.INTENT_EXTRA_TYPE, EditNameActivity.EDIT_CIRCLE)
                // The REQUEST_CREATE_SOCIAL code is what lets onActivityResult recognise the reply
                // from this screen.
                startActivityForResult(intent, REQUEST_CREATE_SOCIAL)
            }
        })

        findViewById<ViewPager>(R.id.my_social_viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                // Users with any role other than pusher, certificated or certificated pusher never
                // see the create button, whichever page is selected.
                if(MyApplication.getUserRoleType() != ApiConstants.USER_TYPE_PUSHER  && MyApplication.getUserRoleType() != ApiConstants.USER_TYPE_CERTIFICATED  && MyApplication.getUserRoleType() != ApiConstants.USER_TYPE_CER_PUSHER){
                    //其他身份不显示创建按钮
                    findViewById<TextView>(R.id.menu_item_done).visibility = View.GONE
                }else{
                    // For example, selecting position 2 (CIRCLE) shows the button, while positions
                    // 0 and 1 hide it.
                    findViewById<TextView>(R.id.menu_item_done).visibility = if(position == CIRCLE) View.VISIBLE else View.GONE
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The list is refreshed only when creation returned RESULT_OK together with a non-null
        // INTENT_EXTRA string, so a cancelled creation changes nothing.
        if (requestCode == REQUEST_CREATE_SOCIAL && resultCode == Activity.RESULT_OK && data != null && data.getStringExtra(Constants.INTENT_EXTRA) != null) {
            val currentFragment = findViewById<ViewPager>(R.id.my_social_viewpager)
            // Gets the fragment for the page on screen; because the create button only shows on
            // the circle page, this is normally the MySocialFragment.
            val fragment = mPagerAdapter.instantiateItem(currentFragment, currentFragment.currentItem)
            if(fragment != null && fragment is MySocialFragment ) {
                fragment.updateList()
            }
        }
    }
}
