/*
 * Shows the user's point total and a list of point records in a pull-to-refresh list, with the
 * presenter doing the loading. initPresenter creates the presenter, initViews binds the adapter
 * and starts the first load, and addListeners maps pull-down to a reload and pull-up to a
 * next-page load. Results come back through the IIntegralActivity callbacks, which replace or
 * append rows, update the total, switch paging on or off and stop the refresh indicators.
 */
package com.ds.taitiao.adapter.mine

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseActivity
import com.ds.taitiao.bean.mine.IntegralBean
import com.ds.taitiao.modeview.mine.IIntegralActivity
import com.ds.taitiao.presenter.mine.IntegralActivityPresenter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_integral.*

class IntegralActivity : BaseActivity<IntegralActivityPresenter>(), IIntegralActivity {

    // Created with an empty list at construction, so initViews can bind it before any data
    // arrives.
    private var mAdapter: IntegralRecyclerAdapter? = IntegralRecyclerAdapter(ArrayList())

    override fun initPresenter() {
        super.initPresenter()
        mPresenter = IntegralActivityPresenter()
    }

    override fun initLayout(): Int {
        return R.layout.activity_integral
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        setToolbarWithoutTitle(toolbar)

        refresh_layout?.run {
            // Paging stays off until enableLoadMore turns it on.
            setEnableLoadMore(false)
            setEnableNestedScroll(true)
        }

        recycler_view.run {
            layoutManager = LinearLayoutManager(this@IntegralActivity, LinearLayoutManager.VERTICAL, false)
            mAdapter?.bindToRecyclerView(this)
            mAdapter?.setEmptyView(R.layout.empty_view_fans)
        }

        mPresenter?.loadIntegral()
    }

    override fun addListeners() {
        super.addListeners()
        refresh_layout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPresenter?.loadIntegral()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Refresh differs from load-more only in passing true to loadIntegral.
                mPresenter?.loadIntegral(true)
            }
        })
    }

    override fun isImmersionBarTransparent(): Boolean {
        return true
    }

    override fun setTotal(total: Int) {
        tv_integral?.text = "$total"
    }

    override fun setListData(dataList: List<IntegralBean>?) {
        // A null list leaves the current rows in place; otherwise the rows are replaced, not
        // merged.
        if (dataList != null) {
            mAdapter?.data?.clear()
            mAdapter?.addData(dataList)
            mAdapter!!.notifyDataSetChanged()
        }
    }

    override fun addListData(dataList: List<IntegralBean>?) {
        if (dataList != null) {
            mAdapter?.addData(dataList)
        }
    }

    override fun enableLoadMore(isEnable: Boolean) {
        refresh_layout?.setEnableLoadMore(isEnable)
    }

    override fun finishRefresh() {
        // Both indicators are stopped because this one callback serves refresh and load-more
        // alike.
        refresh_layout?.finishRefresh()
        refresh_layout?.finishLoadMore()
    }
}
