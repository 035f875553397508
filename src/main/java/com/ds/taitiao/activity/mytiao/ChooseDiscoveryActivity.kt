/*
 * Shows a vertical, refreshable list of FindBean items loaded page by page through the presenter.
 * Tapping an item returns it as Constants.INTENT_EXTRA with RESULT_OK and closes the screen. A
 * refresh asks the presenter for loadDiscoveryList(true) and load-more asks for
 * loadDiscoveryList(false). The presenter answers through setDiscoveryList or addDiscoveryList,
 * switches paging on or off with setEnableLoadMore, and ends the indicators through finishRefresh.
 */
package com.ds.taitiao.activity.mytiao

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager

import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseActivity
import com.ds.taitiao.adapter.mtiao.ChooseDiscoveryAdapter
import com.ds.taitiao.bean.FindBean
import com.ds.taitiao.common.Constants
import com.ds.taitiao.modeview.mytiao.ChooseDiscoveryView
import com.ds.taitiao.presenter.mytiao.ChooseDiscoveryPresenter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_choose_discovery.*

/**
 * - desc   : 选择挑挑动态
 */
class ChooseDiscoveryActivity : BaseActivity<ChooseDiscoveryPresenter>(),ChooseDiscoveryView{
    override fun initLayout(): Int = R.layout.activity_choose_discovery

    override fun initPresenter() {
        super.initPresenter()
        mPresenter = ChooseDiscoveryPresenter()
    }
    override fun initViews() {
        super.initViews()
        // Load-more stays off until the presenter turns it on with setEnableLoadMore.
        refresh_layout.setEnableLoadMore(false)
        refresh_layout.setEnableNestedScroll(true)
        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        rv_data.layoutManager = manager
        mAdapter = ChooseDiscoveryAdapter(R.layout.item_choose_discovery)
        rv_data.adapter = mAdapter
        // Starts the first load through the onRefresh listener instead of calling the presenter
        // directly.
        refresh_layout.autoRefresh()
    }

    override fun addListeners() {
        super.addListeners()
        tv_cancel.setOnClickListener {
            onBackPressed()
        }
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            val intent = Intent()
            // The item at the tapped position goes back to the caller as the result extra.
            intent.putExtra(Constants.INTENT_EXTRA, mAdapter?.getDiscoveryItem(position))
            setResult(RESULT_OK, intent)
            finish()
        }
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPresenter.loadDiscoveryList(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPresenter?.apply {
                    loadDiscoveryList(true)
                }
            }

        })
    }
    // Assigned in initViews and null before that, which is why the callbacks use safe calls.
    var mAdapter: ChooseDiscoveryAdapter? = null
    override fun setDiscoveryList(dataList: List<FindBean>) {
        mAdapter?.setNewData(dataList)
    }

    // A null page is ignored, and any other page is appended after the items already shown.
    override fun addDiscoveryList(dataList: List<FindBean>?) {
        if (dataList == null) return
        mAdapter?.addData(dataList)
    }

    override fun setEnableLoadMore(isEnable: Boolean) {
        refresh_layout?.apply { setEnableLoadMore(isEnable) }
    }

    // Both indicators are closed because the same callback ends a refresh as well as a load-more.
    override fun finishRefresh() {
        super.finishRefresh()
        refresh_layout?.apply { finishLoadMore() }
        refresh_layout?.apply { finishRefresh() }
    }
}
