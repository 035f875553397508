/*
 * Lists the login user's rejected posts in a RecyclerView inside a refresh layout that supports
 * pull-to-refresh and load-more. initViews sets up the list and makes the first loadDataList call
 * with true. The refresh listener then calls it again with true for a refresh or false for
 * load-more. The presenter answers through the view methods: set replaces the rows, add appends
 * them, setEnableLoasMore turns paging on or off, and finishRefresh ends the spinners.
 */
package com.ds.taitiao.activity.mine

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar

import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseActivity
import com.ds.taitiao.adapter.mine.DenineRecyclerAdapter
import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.bean.mine.MyPublishBean
import com.ds.taitiao.modeview.mine.IPostDenineActivity
import com.ds.taitiao.presenter.mine.PostDeninePresenter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

/**
 * 投稿驳回
 *
 */

class PostDenineActivity : BaseActivity<PostDeninePresenter>(), IPostDenineActivity {
    private var mAdapter: DenineRecyclerAdapter? = null

    init {
        // Created when the object is built, with an empty list, so it exists before initViews
        // binds it to the RecyclerView.
        mAdapter = DenineRecyclerAdapter(ArrayList())
    }

    override fun initPresenter() {
        super.initPresenter()
        mPresenter = PostDeninePresenter()
    }

    override fun initViews(savedInstanceState: Bundle?){
        super.initViews(savedInstanceState)
        setToolbarWithoutTitle(findViewById(R.id.toolbar))
        with(findViewById<RecyclerView>(R.id.recycler_view)){
            layoutManager = LinearLayoutManager(this@PostDenineActivity, LinearLayoutManager.VERTICAL, false)
        }
        mAdapter?.bindToRecyclerView(findViewById<RecyclerView>(R.id.recycler_view))
        // The empty view appears whenever the adapter has no rows, for example before the first
        // load returns.
        mAdapter?.setEmptyView(R.layout.empty_view_fans)
        findViewById<RecyclerView>(R.id.recycler_view).background = null

        // true marks this as a first-page load, the same flag that onRefresh uses.
        mPresenter?.loadDataList(true, MyApplication.getLoginUserId())
    }

    override fun addListeners() {
        super.addListeners()
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPresenter?.loadDataList(false, MyApplication.getLoginUserId())
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPresenter?.loadDataList(true, MyApplication.getLoginUserId())
            }
        })
    }

    override fun initLayout(): Int {
        return R.layout.activity_post_denine
    }

    override fun setCollectionListData(dataList: MutableList<MyPublishBean>?) {
        dataList?.let {
            // Old rows are cleared only when a non-null list arrives; a null list leaves the
            // current rows on screen.
            mAdapter?.data!!.clear()
            mAdapter?.addData(it)
            mAdapter?.notifyDataSetChanged()
        }
    }

    override fun addCollectionListData(dataList: MutableList<MyPublishBean>?) {
        dataList?.let {
            // Load-more results are appended after the existing rows; null is ignored.
            mAdapter?.addData(it)
        }
    }

    override fun setEnableLoasMore(isEnable: Boolean) {
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(isEnable)
    }

    override fun finishRefresh() {
         // Stops both the refresh and the load-more indicators, so one call works whichever kind
         // of load just finished.
         findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.let {
            it.finishRefresh()
            it.finishLoadMore()
        }
    }
}
