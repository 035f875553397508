/*
 * Shows balance records in a pull-to-refresh list and lets BalanceDetailPresenter fill it through
 * the IBalanceDetailActivity callbacks. The first load and each pull-down call
 * loadBalanceList(true), whose rows arrive in setBalanceListData. Load-more calls it with no
 * argument, and those rows arrive in addBalanceData. setEnableLoadMore and finishRefresh control
 * the refresh layout.
 */
package com.ds.taitiao.activity.mine

import android.app.Activity
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseActivity
import com.ds.taitiao.adapter.mine.BalanceDetailRecyclerAdapter
import com.ds.taitiao.bean.mine.BalanceBean
import com.ds.taitiao.modeview.mine.IBalanceDetailActivity
import com.ds.taitiao.presenter.mine.BalanceDetailPresenter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.activity_balance_detail.*

class BalanceDetailActivity : BaseActivity<BalanceDetailPresenter>(), IBalanceDetailActivity {

    private lateinit var mAdapter: BalanceDetailRecyclerAdapter

    // The adapter holds this same list instance, so it must be changed in place and never
    // reassigned, or the adapter would keep showing the old rows.
    private val balanceList: MutableList<BalanceBean> = mutableListOf()

    override fun initPresenter() {
        super.initPresenter()

        setToolbarWithoutTitle(toolbar)

        mPresenter = BalanceDetailPresenter()
    }

    override fun initLayout(): Int = R.layout.activity_balance_detail

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        setToolbarWithoutTitle(toolbar)

        // Load-more stays off until setEnableLoadMore turns it on.
        refresh_layout.setEnableLoadMore(false)
        refresh_layout.setEnableNestedScroll(true)

        mAdapter = BalanceDetailRecyclerAdapter( balanceList)
        recycler_view.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recycler_view.adapter = mAdapter

        mPresenter?.loadBalanceList(true)
        // The balance screen starts this one for a result and reloads its balance on RESULT_OK.
        setResult(Activity.RESULT_OK)
    }

    override fun addListeners() {
        super.addListeners()
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {

                mPresenter?.loadBalanceList()
            }



            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPresenter?.loadBalanceList(true)
            }

        })
    }

    override fun setBalanceListData(data: List<BalanceBean>?) {
        // A null or empty first page leaves the old rows on screen instead of clearing them.
        if (!data.isNullOrEmpty()){
            balanceList.clear()
            balanceList.addAll(data)
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun addBalanceData(data: List<BalanceBean>?) {
        if (!data.isNullOrEmpty()) {
            val start = balanceList.size
            balanceList.addAll(data)
            // Only the new rows are announced: with 20 rows shown and 10 arriving, items 20 to 29
            // are inserted.
            mAdapter.notifyItemRangeInserted(start, data.size)
        }

    }

    override fun setEnableLoadMore(isEnable: Boolean) {
        refresh_layout.setEnableLoadMore(isEnable)
    }
    override fun finishRefresh() {
        // Both indicators are stopped because this one callback ends either a refresh or a
        // load-more.
        refresh_layout.finishRefresh()
        refresh_layout.finishLoadMore()
    }
}
