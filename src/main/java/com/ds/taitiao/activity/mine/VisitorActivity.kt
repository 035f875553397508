/*
 * Shows a user's visitors in sections, with pull-to-refresh and load-more driven by
 * VisitorPresenter. The user id comes from the intent, and the first load runs in initViews with
 * refresh set to true. Afterwards, refresh passes true and load-more passes false to
 * loadVisitorList. The presenter answers through the map callbacks: setVisitorList rebuilds all
 * sections, and addVisitorList appends one VisitorSection per map key. Load-more starts disabled
 * and is switched by enableLoadMore, while endRefresh stops both indicators.
 */
package com.ds.taitiao.activity.mine

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseActivity
import com.ds.taitiao.adapter.mine.VisitorSection
import com.ds.taitiao.bean.mine.VisitorBean
import com.ds.taitiao.common.Constants
import com.ds.taitiao.modeview.mine.IVisitorActivity
import com.ds.taitiao.presenter.mine.VisitorPresenter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import kotlinx.android.synthetic.main.activity_visitor.*

class VisitorActivity: BaseActivity<VisitorPresenter>(), IVisitorActivity {

	var userId: Long? = null

	override fun getIntentData() {
		super.getIntentData()
		if(null != intent){
			// getLongExtra falls back to 0, so a missing extra gives 0. userId stays null only
			// when there is no intent.
			userId = intent.getLongExtra(Constants.INTENT_EXTRA_ID,0)
		}
	}

	override fun initPresenter() {
		super.initPresenter()
		mPresenter = VisitorPresenter()
	}

	override fun initViews(savedInstanceState: Bundle?) {
		super.initViews(savedInstanceState)
		setToolbarWithoutTitle(toolbar)
		recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
		// The lateinit list has to be created here, before the list callbacks setVisitorList and
		// addVisitorData touch it.
		mVisitorList = ArrayList<VisitorBean>()
		recyclerView.adapter = mAdapter
		// Passing true requests the first page and replaces whatever is shown.
		mPresenter.loadVisitorList(userId, true)

		// After opening the nestedScroll, FooterView will be removed and LoadMore will be triggered
		// 开启了nestedScroll之后 FooterView将被移除 并且LoadMore 还能被触发
		refresh_layout?.run {
			setEnableLoadMore(false)
			setEnableNestedScroll(true)
		}
	}

	override fun addListeners() {
		super.addListeners()
		refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
			override fun onLoadMore(refreshLayout: RefreshLayout) {
				mPresenter?.loadVisitorList(userId, false)
			}
			override fun onRefresh(refreshLayout: RefreshLayout) {
				mPresenter?.loadVisitorList(userId, true)
			}
		})
	}

	override fun setVisitorList(dataList: List<VisitorBean>) {
		mVisitorList.clear()
		mVisitorList.addAll(dataList)
		mAdapter.notifyDataSetChanged()
	}

	override fun addVisitorData(dataList: List<VisitorBean>) {
		// The item count before appending is the insert position. For example, with 10 items
		// shown, the notification is sent for position 10.
		val oldListSize = mAdapter.itemCount
		mVisitorList.addAll(dataList)
		mAdapter.notifyItemInserted(oldListSize)
	}

	override fun endRefresh() {
		refresh_layout?.run {
			finishLoadMore()
			finishRefresh()
		}
	}

	override fun initLayout(): Int = R.layout.activity_visitor

	override fun enableLoadMore(isEnable: Boolean) {
		refresh_layout?.run {
			setEnableLoadMore(isEnable)
		}
	}

	override fun setVisitorList(map: Map<String, List<VisitorBean>>?) {
		// A null map is ignored, so the current sections stay on screen.
		map ?: return
		setData(map, mAdapter, true)
	}

	override fun addVisitorList(map: Map<String, List<VisitorBean>>?) {
		map ?: return
		setData(map, mAdapter)
	}

	private fun setData(data: Map<String, List<VisitorBean>>, adapter: SectionedRecyclerViewAdapter, isUpdate: Boolean = false) {
		val iterator = data.entries.iterator();
		// In update mode, every old section is removed first, so a refresh replaces the list
		// instead of adding to it. Otherwise, new sections are added after the existing ones, in
		// the map's iteration order.
		if (isUpdate) {
			adapter.removeAllSections()
		}
		while (iterator.hasNext()) {
			val entry = iterator.next();
			adapter.addSection(entry.key, VisitorSection(this, entry.key, entry.value))
		}

		adapter.notifyDataSetChanged()
	}

	// Created when the object is constructed, so the adapter already exists when initViews
	// attaches it.
	private val mAdapter = SectionedRecyclerViewAdapter()

	lateinit var mVisitorList: MutableList<VisitorBean>

}
