/*
 * Lists places around the current location in a RecyclerView. requestOnCreate asks the presenter
 * to locate, and the presenter returns the tips through updateLocationList, which replaces the
 * adapter's data. Cancel goes back with no result.
 */
package com.ds.taitiao.activity.mytiao

import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager

import com.amap.api.services.help.Tip
import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseActivity
import com.ds.taitiao.adapter.mtiao.LocationRecyclerAdapter
import com.ds.taitiao.common.Constants
import com.ds.taitiao.modeview.mytiao.ILocationSelectionActivity
import com.ds.taitiao.presenter.mytiao.LocationSelectionPresenter
import kotlinx.android.synthetic.main.activity_my_location.*

/**
 * 所在位置: the places near one location fix; the checked one goes back under INTENT_EXTRA.
 */
class MyLocationActivity : BaseActivity<LocationSelectionPresenter>(), ILocationSelectionActivity {

    override fun initLayout(): Int {
        return R.layout.activity_my_location
    }

    override fun initPresenter() {
        super.initPresenter()
        mPresenter = LocationSelectionPresenter()
    }

    override fun initViews() {
        super.initViews()
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        rv_data.layoutManager = layoutManager
        //添加Android自带的分割线
        val divider = DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL)
        val drawable = ContextCompat.getDrawable(mContext, R.drawable.divider_inset)
        divider.setDrawable(drawable!!)
        rv_data.addItemDecoration(divider)
        // The list starts empty, so the empty view shows until the first updateLocationList call.
        adapter = LocationRecyclerAdapter(R.layout.item_location, ArrayList())
        adapter!!.bindToRecyclerView(rv_data)
        adapter!!.setEmptyView(R.layout.empty_view_fans)
    }

    override fun addListeners() {
        super.addListeners()
        tv_cancel.setOnClickListener { onBackPressed() }
        tv_ok.setOnClickListener {
            // The result is whatever the adapter currently reports as selected, which may be
            // nothing if no row was picked.
            setResult(RESULT_OK, Intent().putExtra(Constants.INTENT_EXTRA, adapter?.selectedAddress))
            finish()
        }
    }

    override fun requestOnCreate() {
        super.requestOnCreate()
        mPresenter.initLocation()
    }

    override fun updateLocationList(tipList: List<Tip>) {
        adapter?.setNewData(tipList)
    }

    // Created in initViews; the listeners and updateLocationList reach it through this field.
    var adapter: LocationRecyclerAdapter? = null
}
