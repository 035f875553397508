/*
 * Runs a three-page search screen (discovery, friends, social) whose tabs and ViewPager share one
 * FragmentPagerAdapter built from the parallel fragments and listTitles lists. The intent picks
 * the start page, and the presenter's hot-search result comes back through setHotKeyList as
 * clickable tags. Enter in the search box, a tag click or a page switch with text present all lead
 * into doSearch. doSearch writes the keyword into the box, hides the hot-search area and passes
 * the keyword to the fragment of the current page. Pages after discovery need a login, and
 * cancelling that login returns the tabs to discovery.
 */
package com.ds.taitiao.activity.mytiao

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseActivity
import com.ds.taitiao.activity.login.LoginActivity
import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.bean.tiaoji.ClassifyBean
import com.ds.taitiao.common.Constants
import com.ds.taitiao.fragment.mtiao.search.FindFragment
import com.ds.taitiao.fragment.mtiao.search.FriendFragment
import com.ds.taitiao.fragment.mtiao.search.SocialFragment
import com.ds.taitiao.modeview.mytiao.IMytiaoSearchActivity
import com.ds.taitiao.presenter.mytiao.MyTiaoSearchPresenter
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import kotlinx.android.synthetic.main.activity_mtiao_search.*

class MTiaoSearchActivity : BaseActivity<MyTiaoSearchPresenter>(), IMytiaoSearchActivity {

    // These indices follow the order of the setFragment calls in initViews, and each one is also
    // handed to its fragment as the "type" argument.
    val PAGE_DISCOVERY = 0
    val PAGE_FRIENDS = 1
    val PAGE_SOCIAL = 2

    // Holds the start page from the intent, with 0 when the extra is absent; isShared overrides
    // it.
    private var page = 0
    private var isShared = false

    // Both lists are filled in step, so index i gives page i's fragment and its title; the adapter
    // indexes both by position and counts only fragments.
    var fragments: MutableList<Fragment>? = ArrayList()
    var listTitles: MutableList<String>? = ArrayList()

    override fun initLayout(): Int {
        return R.layout.activity_mtiao_search
    }

    override fun initPresenter() {
        super.initPresenter()
        mPresenter = MyTiaoSearchPresenter()
    }

    override fun getIntentData() {
        super.getIntentData()

        val intent = intent
        if (intent != null) {
            page = intent.getIntExtra(Constants.INTENT_EXTRA_TYPE, 0)
            isShared = intent.getBooleanExtra("shared", false)
        }
    }

    override fun initViews() {
        super.initViews()

        et_search.clearFocus()

        listTitles?.add("发现")
        listTitles?.add("好友")
        listTitles?.add("圈子")

        setFragment(FindFragment(), PAGE_DISCOVERY)
        setFragment(FriendFragment(), PAGE_FRIENDS)
        setFragment(SocialFragment(), PAGE_SOCIAL)

        val adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount(): Int {
                return fragments!!.size
            }

            override fun getItem(position: Int): Fragment {
                return fragments!![position]
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return listTitles!![position]
            }
        }
        viewPager.adapter = adapter
        mTabLayout.setViewPager(viewPager)

        // With shared=true the screen always opens on social (2); otherwise it opens on page, for
        // example 1 opens friends. Hot search is hidden only on the friends page.
        viewPager.currentItem = if (!isShared) page else PAGE_SOCIAL
        ll_hot_search_view.visibility = if (viewPager.currentItem == PAGE_FRIENDS) View.GONE else View.VISIBLE

        //更新热搜标签
        mPresenter?.loadHotSearchList()
    }

    override fun addListeners() {
        super.addListeners()

        //点击空白处聚焦至搜索框
        editor_layout.setOnClickListener {
            et_search.requestFocus()
            MyApplication.showKeyboard(et_search)
        }

        mTabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                viewPager.currentItem = position
            }

            override fun onTabReselect(position: Int) {
            }
        })

        tv_cancel.setOnClickListener { onBackPressed() }

        // The search fires on ACTION_DOWN only, so one Enter press searches once rather than on
        // both down and up; returning false leaves the key to default handling.
        et_search.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                if (event != null) {
                    if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                        doSearch(et_search.text.toString().trim())
                    }
                }
                return false
            }
        })

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // For page 1 or 2 while logged out, this opens login and skips the visibility
                // update and the search. Otherwise a non-empty box re-runs its keyword on the new
                // page, untrimmed, unlike the Enter path.
                if (position > PAGE_DISCOVERY && !MyApplication.isUserLogin()) {
                    startActivityForResult(Intent(this@MTiaoSearchActivity, LoginActivity::class.java), requestLogin)
                } else {
                    ll_hot_search_view.visibility = if (position == PAGE_FRIENDS) View.GONE else View.VISIBLE
                    if (et_search.text.isNullOrEmpty()) {
                        return
                    }
                    doSearch(et_search.text.toString())
                }
            }

        })


    }

    // Marks the login launched from onPageSelected. Only a cancelled login resets the tab to 0; a
    // successful one stays on the chosen page and runs no search.
    private val requestLogin = 17
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == requestLogin && resultCode == Activity.RESULT_CANCELED) {
            mTabLayout.currentTab = 0
        }
    }

    // Each call appends one tag per bean without clearing earlier tags; a null name gives an empty
    // tag.
    override fun setHotKeyList(hotKeys: List<ClassifyBean>) {

        for (bean in hotKeys) {
            addTextView(bean.name.orEmpty())
        }
    }

    // Horizontal margins come from the dp_10 dimension, while the vertical margins are 5 raw
    // pixels.
    private fun addTextView(str: String) {
        val tv = TextView(mContext)
        val params = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        params.setMargins(resources.getDimensionPixelOffset(R.dimen.dp_10), 5, resources.getDimensionPixelOffset(R.dimen.dp_10), 5)
        tv.layoutParams = params

        tv.setBackgroundResource(R.drawable.circle_fill_white)
        tv.text = str
        tv.textSize = 15f
        tv.setTextColor(Color.parseColor("#666666"))
        tv.gravity = Gravity.CENTER
        initEvents(tv)
        flow_view_group?.addView(tv)
    }

    // First every child of the flow group is reset to white/666, then the clicked tag is set to
    // yellow/333, so at most one tag stays highlighted. The cast assumes every child is a
    // TextView. An empty tag skips the highlight but still searches with "".
    private fun initEvents(tv: TextView) {
        tv.setOnClickListener {
            if (!TextUtils.isEmpty(tv.text)) {
                for (i in 0..flow_view_group!!.childCount - 1) {
                    (flow_view_group!!.getChildAt(i) as TextView).setBackgroundResource(R.drawable.circle_fill_white)
                    (flow_view_group!!.getChildAt(i) as TextView).setTextColor(mContext.resources.getColor(R.color.text_color_666))
                }
                tv.setBackgroundResource(R.drawable.circle_fill_yellow)
                tv.setTextColor(mContext.resources.getColor(R.color.text_color_333))
            }
            doSearch(tv.text.toString())
        }
    }

    // Appending means call order sets the page position, and the same position is stored under
    // "type".
    private fun setFragment(fragment: Fragment, position: Int) {
        val bundle = Bundle()
        bundle.putInt("type", position)
        fragment.arguments = bundle
        fragments?.add(fragment)
    }

    // Echoing the keyword into the box lets a later page switch repeat it. The logged-out branches
    // start login without a request code, so onActivityResult never resets the tab for them.
    private fun doSearch(key: String) {
        //热搜上移
        et_search.setText(key)
        et_search.clearFocus()
        if (ll_hot_search_view.visibility == View.VISIBLE) {
            ll_hot_search_view.visibility = View.GONE
        }
        when (viewPager.currentItem) {
            PAGE_DISCOVERY ->
                searchDiscovery(key)
            PAGE_FRIENDS ->
                if (MyApplication.isUserLogin()) {
                    searchFriends(key)
                } else {
                    startActivity(Intent(this@MTiaoSearchActivity, LoginActivity::class.java))
                }
            PAGE_SOCIAL ->
                if (MyApplication.isUserLogin()) {
                    searchSocial(key)
                } else {
                    startActivity(Intent(this@MTiaoSearchActivity, LoginActivity::class.java))
                }
        }
    }

    private fun searchDiscovery(key: String) {
        // instantiateItem hands back the fragment the FragmentManager already holds for this
        // position, or creates it through getItem. Discovery is cast directly, while the other two
        // pages are type-checked first.
        val fragment = viewPager.adapter!!.instantiateItem(viewPager, viewPager.currentItem) as FindFragment
        fragment.keyWord = key
        fragment.searchFinds(key)
    }

    private fun searchFriends(key: String) {
        val fragment = viewPager.adapter!!.instantiateItem(viewPager, viewPager.currentItem)
        if (fragment is FriendFragment) {
            fragment.keyWord = key
            fragment.searchFriend(key)
        }
    }

    private fun searchSocial(key: String) {
        val fragment = viewPager.adapter!!.instantiateItem(viewPager, viewPager.currentItem)
        if (fragment is SocialFragment) {
            fragment.keyWord = key
            fragment.searchSocial(key)
        }
    }
}
