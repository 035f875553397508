/*
 * Shows a vertical list with an inflated header and six placeholder HomeModelBean rows, built
 * locally without any request. The toolbar goes back, the rules text opens TaiPinRulesActivity,
 * and the top button jumps to the start of the list. Tapping a row opens TaipinDetailActivity with
 * that row's goods_base_id under "data_id". The row listener is attached to the adapter created in
 * initViews, so the order of those two setup calls decides whether taps are handled.
 */
package com.ds.taitiao.activity.home

import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseActivity
import com.ds.taitiao.adapter.TaipinAdapter
import com.ds.taitiao.bean.home.HomeModelBean
import com.ds.taitiao.modeview.BaseView
import com.ds.taitiao.presenter.BasePresenter
import kotlinx.android.synthetic.main.activity_tpin.*

class TPinActivity : BaseActivity<BasePresenter<BaseView>>() {

    var headerView: View? = null
    var adapter: TaipinAdapter? = null
    override fun initViews() {
        super.initViews()
        // Inflated without a parent; the adapter adds it as a header view above the rows.
        headerView = View.inflate(mContext, R.layout.header_view_taipin, null)
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        rv_taipin.layoutManager = linearLayoutManager
        val divider = DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL)
        divider.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.divider_transparent_10)!!)
        rv_taipin.addItemDecoration(divider)

        // Six default beans give the list rows to display; no presenter fills it.
        val list = ArrayList<HomeModelBean>()
        list.add(HomeModelBean())
        list.add(HomeModelBean())
        list.add(HomeModelBean())
        list.add(HomeModelBean())
        list.add(HomeModelBean())
        list.add(HomeModelBean())
        adapter = TaipinAdapter(R.layout.item_tp_list, list)
        adapter?.addHeaderView(headerView)
        rv_taipin.adapter = adapter
    }

    override fun addListeners() {
        super.addListeners()
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        tv_rules.setOnClickListener {
            startActivity(Intent(mContext, TaiPinRulesActivity::class.java))
        }

        iv_top.setOnClickListener {
            // Jumps without animation to the first adapter position, where the header sits.
            rv_taipin.scrollToPosition(0)
        }

        // adapter is null until initViews runs; with ?. no listener is registered then.
        adapter?.setOnItemClickListener { adapter, view, position ->
            startActivity(Intent(mContext, TaipinDetailActivity::class.java).putExtra("data_id", this.adapter?.getItem(position)!!.goods_base_id))
        }
    }

    override fun initLayout() = R.layout.activity_tpin
}
