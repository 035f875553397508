/*
 * Shows the tracking details of one order's shipment. The order id comes from the launching
 * intent. ExpressPresenter loads the tracking data when the views are built and again on each
 * pull-to-refresh. The presenter answers through setExpressInfo for the carrier and tracking
 * number, and through setExpressProccess for the list of steps. finishRefresh stops the refresh
 * indicator.
 */
package com.ds.taitiao.activity.mine.order

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView

import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseActivity
import com.ds.taitiao.adapter.mine.order.ExpressRecyclerAdapter
import com.ds.taitiao.bean.mine.ExpressBean
import com.ds.taitiao.common.Constants
import com.ds.taitiao.modeview.mine.IExpressActivity
import com.ds.taitiao.presenter.mine.ExpressPresenter
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import java.util.ArrayList

/**
 * Describe:快递页面
 */
class ExpressActivity : BaseActivity<ExpressPresenter>(), IExpressActivity {
    private var orderId: Long? = 0
    private lateinit var mAdapter: ExpressRecyclerAdapter

    override fun initPresenter() {
        super.initPresenter()
        mPresenter = ExpressPresenter()
    }

    override fun getIntentData() {
        super.getIntentData()
        if (intent != null) {
            // getLongExtra falls back to 0 when the extra is absent, so a missing id leaves
            // orderId at 0 rather than null.
            orderId = intent.getLongExtra(Constants.INTENT_EXTRA_ID, 0)
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        // The list starts empty; rows arrive later through setExpressProccess.
        mAdapter = ExpressRecyclerAdapter(ArrayList())
        findViewById<RecyclerView>(R.id.express_recycler).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.express_recycler))
        findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.apply {
            setEnableLoadMore(false)
            setEnableNestedScroll(true)
        }
        // This reads orderId, so getIntentData must have run first; this first load passes true,
        // while the refresh listener relies on the presenter's default for that argument.
        mPresenter?.loadExpressData(orderId, true)
    }

    override fun addListeners() {
        super.addListeners()
        findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                .setOnRefreshListener {
                    mPresenter?.loadExpressData(orderId)
                }
    }

    override fun setExpressInfo(name: String?, code: String?) {
        // A null name or code leaves only the label, never the text null.
        findViewById<TextView>(R.id.tv_express_name).text = "物流公司：" + (name ?: "")
        findViewById<TextView>(R.id.tv_express_num).text = "物流单号：" + (code ?: "")
    }

    override fun setExpressProccess(data: MutableList<ExpressBean>?) {
        // A null list keeps the rows already shown.
        if(data==null){
            return
        }
        mAdapter?.apply {
            this.data?.clear()
            setNewData(data)
            notifyDataSetChanged()
        }
    }

    override fun finishRefresh() {
        super.finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
    }

    override fun initLayout(): Int {
        return R.layout.activity_express_detail
    }

}
