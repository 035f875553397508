/*
 * Shows a paged list of comments for the item whose id comes from the "data_id" intent extra,
 * defaulting to 0. The page counter is turned into an offset of page * 10 in each BasePageParam
 * request. The first request is sent from requestOnCreate, and refresh or load-more send later
 * ones. Each result arrives in getCommentList, which replaces the adapter data on page 0 and
 * appends it otherwise. requestOnCreate reads dataId, so it relies on getIntentData having run
 * first.
 */
package com.ds.taitiao.activity.home

import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar

import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseActivity
import com.ds.taitiao.adapter.CommentAdapter
import com.ds.taitiao.modeview.GetCommentListView
import com.ds.taitiao.param.BasePageParam
import com.ds.taitiao.presenter.home.GoodCommentListPresenter
import com.ds.taitiao.result.CommentListResult
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import java.util.ArrayList

class GoodCommentListActivity : BaseActivity<GoodCommentListPresenter>(), GetCommentListView {

    /**
     * Zero-based page index; for example, page 2 gives offset 20.
     */
    var page = 0
    var dataId: Int = 0

    override fun initLayout(): Int = R.layout.activity_good_comment_list

    override fun initPresenter() {
        super.initPresenter()
        mPresenter = GoodCommentListPresenter()
    }

    override fun addListeners() {
        super.addListeners()
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            onBackPressed()
        }
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Incremented before the request, so the first load-more moves from page 0 to 1
                // and requests offset 10.
                page++
                mPresenter.getCommentList(BasePageParam(page * 10, dataId))
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 0 also makes getCommentList clear the old items when the response
                // arrives.
                page = 0
                mPresenter.getCommentList(BasePageParam(page * 10, dataId))
            }
        })
    }

    override fun getIntentData() {
        super.getIntentData()
        dataId = intent.getIntExtra("data_id", 0)
    }

    override fun initViews() {
        super.initViews()
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(true)
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableNestedScroll(true)
        setRefreshLayout(findViewById<SmartRefreshLayout>(R.id.refresh_layout))
        findViewById<RecyclerView>(R.id.rv_data).layoutManager = LinearLayoutManager(mContext)
        val divider = DividerItemDecoration(mContext,
                DividerItemDecoration.VERTICAL)
        // The !! throws if the divider drawable cannot be loaded.
        divider.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.divider_inset)!!)
        findViewById<RecyclerView>(R.id.rv_data).addItemDecoration(divider)
        findViewById<RecyclerView>(R.id.rv_data).adapter = CommentAdapter(R.layout.item_good_comment, ArrayList())
    }

    override fun requestOnCreate() {
        super.requestOnCreate()
        mPresenter.getCommentList(BasePageParam(page * 10, dataId))
    }

    override fun getCommentList(result: CommentListResult) {
        // Load-more stays enabled only when have_more is exactly 1; any other value turns it off.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(result.have_more == 1)
        // Page 0 means a first load or refresh, so existing items are cleared; later pages are
        // appended to them.
        if (page == 0) {
            (findViewById<RecyclerView>(R.id.rv_data).adapter as CommentAdapter).data.clear()
        }
        (findViewById<RecyclerView>(R.id.rv_data).adapter as CommentAdapter).addData(result.comment_list)
    }


}
