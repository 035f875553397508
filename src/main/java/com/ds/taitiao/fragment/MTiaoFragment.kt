/*
 * Hosts three tabbed pages, 发现, 好友 and 圈子, in a ViewPager tied to a SlidingTabLayout. initViews
 * fills the titles list and the fragments list in the same order, and the pager adapter reads both
 * by page position. Switching to any page after the first while logged out launches LoginActivity
 * with requestLogin. onActivityResult then either sends the user back to the first tab or
 * refreshes the friend or social page now shown. The search button opens search with the current
 * tab index, and the publish button opens publishing, or login when no user is signed in.
 */
package com.ds.taitiao.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseFragment
import com.ds.taitiao.activity.login.LoginActivity
import com.ds.taitiao.activity.mytiao.DiscoveryFragment
import com.ds.taitiao.activity.mytiao.MTiaoSearchActivity
import com.ds.taitiao.activity.mytiao.PublishActivity
import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.common.Constants
import com.ds.taitiao.fragment.mytiao.FriendFragment
import com.ds.taitiao.fragment.mytiao.SocialFragment
import com.ds.taitiao.modeview.BaseView
import com.ds.taitiao.presenter.BasePresenter
import com.flyco.tablayout.SlidingTabLayout

/**
 * @description 套聊fragment
 */
class MTiaoFragment : BaseFragment<BasePresenter<BaseView>>() {
    override fun setColor(): Int {
        return R.color.white
    }

    /**
     * Request code that links the login launched from onPageSelected to the result handled in
     * onActivityResult.
     */
    private val requestLogin = 17
    /**
     * Filled in step with listTitles, so index 0 pairs 发现 with DiscoveryFragment, 1 pairs 好友 with
     * FriendFragment, and 2 pairs 圈子 with SocialFragment.
     */
    var fragments: MutableList<Fragment>? = mutableListOf()
    var listTitles: MutableList<String>? = mutableListOf()


    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_mtiao, container, false)
    }

    override fun initViews(view: View?) {
        super.initViews(view)
        this.listTitles?.add("发现")
        this.listTitles?.add("好友")
        this.listTitles?.add("圈子")
        // Each fragment gets its tab index as the "type" argument: DiscoveryFragment gets 0 and
        // SocialFragment gets 2.
        setFragment(DiscoveryFragment(), 0)
        setFragment(FriendFragment(), 1)
        setFragment(SocialFragment(), 2)

        val fragmentPagerAdapter = object: FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment {
                // Returns the instance created in initViews; FragmentPagerAdapter calls this only
                // when childFragmentManager holds no fragment for the position yet.
                return fragments!![position]
            }

            override fun getCount(): Int {
                return fragments!!.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return listTitles!![position]
            }
        }
        this.view!!.findViewById<ViewPager>(R.id.viewPager).let { mViewPager ->
            mViewPager.adapter = fragmentPagerAdapter
            mViewPager.offscreenPageLimit = 1
        }
        this.view!!.findViewById<SlidingTabLayout>(R.id.mTabLayout).let { mTabLayout ->
            mTabLayout.setViewPager(this.view!!.findViewById(R.id.viewPager))
            // Starts on the first tab, the only one that onPageSelected does not gate behind
            // login.
            mTabLayout.currentTab = 0
        }
        // Pads the toolbar top by the status bar height so its content sits below the status bar.
        this.view!!.findViewById<ConstraintLayout>(R.id.rl_toolbar).setPadding(0, getStatusBarHeight(), 0, 0)
    }

    /**
     * 显示圈子页面
     */
    fun showSocialPage(){
        // Jumps to index 2 (圈子) and gets that page's fragment from the adapter; instantiateItem
        // hands back the fragment the manager already holds for the position, so loadNewData runs
        // on the existing page.
        view!!.findViewById<ViewPager>(R.id.viewPager)?.let { view ->
            view.setCurrentItem(2)
            if(view.adapter is FragmentPagerAdapter){
                (view.adapter as FragmentPagerAdapter).instantiateItem(view, view.currentItem).let {
                    if(it is SocialFragment){
                        it.loadNewData()
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the login started from onPageSelected uses this code; the publish button starts
        // login without a result.
        if (requestCode == requestLogin) {
            when (resultCode) {
                // A cancelled login moves the pager back to tab 0, away from the tab that asked
                // for login.
                Activity.RESULT_CANCELED -> view!!.findViewById<SlidingTabLayout>(R.id.mTabLayout).setCurrentTab(0)
                Activity.RESULT_OK -> {
                    // After a successful login, the current page's fragment is looked up the same
                    // way as in showSocialPage and refreshed if it is the friend or social page;
                    // DiscoveryFragment is left as is.
                    view!!.findViewById<ViewPager>(R.id.viewPager).let { viewPager ->
                        when (val fragment = (viewPager.adapter as FragmentPagerAdapter).instantiateItem(viewPager, viewPager.currentItem)) {
                            is FriendFragment -> fragment.startRefresh()
                            is SocialFragment -> fragment.startRefresh()
                        }
                    }
                }
            }
        }
    }




    override fun addListeners() {
        super.addListeners()
        view!!.findViewById<ImageView>(R.id.iv_search).setOnClickListener {
            // The search screen gets the current tab index under Constants.INTENT_EXTRA_TYPE, for
            // example 1 when 好友 is showing.
            Intent(mContext, MTiaoSearchActivity::class.java).also  {it.putExtra(Constants.INTENT_EXTRA_TYPE, view!!.findViewById<ViewPager>(R.id.viewPager).currentItem)}.also {startActivity(it)}
        }

        view!!.findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Selecting tab 1 or 2 while logged out opens LoginActivity for a result; tab 0
                // never triggers login.
                if(position > 0 && !MyApplication.isUserLogin()){
                    startActivityForResult(Intent(mContext as Context, LoginActivity::class.java), requestLogin)
                }
            }
        })
        view!!.findViewById<ImageView>(R.id.iv_publish).setOnClickListener {
            // Publishing also needs login, but this login is started without a request code, so
            // its outcome never reaches onActivityResult.
            if (MyApplication.isUserLogin()) {
                startActivity(Intent(mContext, PublishActivity::class.java))
            }else{//跳转到登陆页
                startActivity(Intent(mContext as Context, LoginActivity::class.java))
            }
        }
    }


    private fun setFragment(fr: Fragment, type: Int) {
        val bundle = Bundle()
        bundle.putInt("type", type)
        fr.arguments = bundle
        fragments?.add(fr)
    }

    private fun getStatusBarHeight(): Int {
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier returns 0 when the system dimension is missing, and the toolbar then gets
        // no top padding.
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else 0
    }
}
