package com.ds.taitiao.activity.mine

import android.content.Intent
import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseActivity
import com.ds.taitiao.adapter.mine.MyPostPagerAdapter
import com.ds.taitiao.fragment.mine.MyDraftFragment
import com.ds.taitiao.fragment.mine.MyPostFragment
import com.ds.taitiao.modeview.BaseView
import com.ds.taitiao.presenter.BasePresenter
import kotlinx.android.synthetic.main.activity_my_post.*

/**
 * 我的帖子: the published posts and the local drafts as two tabs; the toolbar leads to the
 * rejected posts.
 */
class MyPostActivity : BaseActivity<BasePresenter<BaseView>>() {

    override fun initLayout() = R.layout.activity_my_post

    override fun initViews() {
        super.initViews()
        setToolbarWithoutTitle(toolbar)
        // Added in the order of the adapter's titles: 已发布, then 草稿.
        val adapter = MyPostPagerAdapter(supportFragmentManager)
        adapter.addFragment(MyPostFragment())
        adapter.addFragment(MyDraftFragment())
        viewpager.adapter = adapter
        tab_layout.setViewPager(viewpager)
    }

    override fun addListeners() {
        super.addListeners()
        tv_denine.setOnClickListener { startActivity(Intent(mContext, PostDenineActivity::class.java)) }
    }
}
