package com.ds.taitiao.activity.mytiao

import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager

import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseActivity
import com.ds.taitiao.adapter.mtiao.LocationAdapter
import com.ds.taitiao.modeview.BaseView
import com.ds.taitiao.presenter.BasePresenter
import kotlinx.android.synthetic.main.activity_my_location.*

class MyLocationActivity : BaseActivity<BasePresenter<BaseView>>() {

    override fun initLayout(): Int {
        return R.layout.activity_my_location
    }

    override fun initViews() {
        super.initViews()
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        rv_data.layoutManager = layoutManager
        //添加Android自带的分割线
        val divider = DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL)
        val drawable = ContextCompat.getDrawable(mContext, R.drawable.divider_inset)
        // getDrawable can return null, and the !! then throws.
        divider.setDrawable(drawable!!)
        rv_data.addItemDecoration(divider)
        // Five empty strings make the list show five rows from item_location; no location data is
        // loaded here.
        val list: MutableList<String> = ArrayList()
        list.add("")
        list.add("")
        list.add("")
        list.add("")
        list.add("")
        adapter = LocationAdapter(R.layout.item_location, list)
        rv_data.adapter = adapter
    }

    override fun addListeners() {
        super.addListeners()
        tv_cancel.setOnClickListener { onBackPressed() }
    }

    // Set in initViews and null until then.
    var adapter: LocationAdapter? = null
}
