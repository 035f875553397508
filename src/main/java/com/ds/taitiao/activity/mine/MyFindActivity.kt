/*
 * Lists the user's finds in a RecyclerView, with MyFindPresenter driving the paging through the
 * view callbacks. requestOnCreate and pull-to-refresh call loadMyFindList(true), and pulling up
 * calls loadMyFindList(false). The presenter answers with setFindListData to replace the rows or
 * addFindListData to append to them. It turns load-more on or off with enableLoadMore and stops
 * the spinners with endRefresh.
 */
package com.ds.taitiao.activity.mine

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseActivity
import com.ds.taitiao.activity.mytiao.DiscoveryDetailActivity
import com.ds.taitiao.adapter.mtiao.DiscoveryRecyclerAdapter
import com.ds.taitiao.bean.FindBean
import com.ds.taitiao.common.Constants
import com.ds.taitiao.modeview.mine.IFindActivity
import com.ds.taitiao.presenter.mine.MyFindPresenter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_my_find.*

/**
 * 我的发现: the finds the user collected, paged; a row opens its detail.
 */
class MyFindActivity : BaseActivity<MyFindPresenter>(), IFindActivity {

    // Starts empty; rows arrive only through the presenter's callbacks.
    private val adapter = DiscoveryRecyclerAdapter(R.layout.content_recycler_discovery, ArrayList())

    override fun initLayout() = R.layout.activity_my_find

    override fun initPresenter() {
        super.initPresenter()
        mPresenter = MyFindPresenter()
    }

    override fun initViews() {
        super.initViews()
        setToolbarWithoutTitle(toolbar)
        rv_data.layoutManager = LinearLayoutManager(mContext)
        rv_data.adapter = adapter
        // The presenter turns load-more on while the server reports more.
        refresh_layout.setEnableLoadMore(false)
    }

    override fun addListeners() {
        super.addListeners()
        adapter.setOnItemClickListener { _, _, position ->
            val intent = Intent(mContext, DiscoveryDetailActivity::class.java)
            // If getItem returns null, the id extra is put as null.
            intent.putExtra(Constants.INTENT_EXTRA_ID, adapter.getItem(position)?.id)
            startActivity(intent)
        }
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPresenter.loadMyFindList(true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPresenter.loadMyFindList(false)
            }
        })
    }

    override fun requestOnCreate() {
        super.requestOnCreate()
        mPresenter.loadMyFindList(true)
    }

    override fun setFindListData(findList: MutableList<FindBean>?) {
        // A null list leaves the current rows as they are.
        findList?.let { adapter.setNewData(it) }
    }

    override fun addFindListData(findList: MutableList<FindBean>) {
        adapter.addData(findList)
    }

    override fun enableLoadMore(isEnable: Boolean) {
        refresh_layout.setEnableLoadMore(isEnable)
    }

    override fun endRefresh() {
        // Finishes both, because endRefresh is not told whether a refresh or a load-more was
        // running.
        refresh_layout.finishRefresh()
        refresh_layout.finishLoadMore()
    }

    override fun startRefresh() {
        // Shows the refresh header and fires onRefresh, which reloads with true.
        refresh_layout.autoRefresh()
    }
}
