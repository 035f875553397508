/*
 * Shows a paged list of goods for one home-page section, chosen by the integer "type" extra on the
 * launching intent. initViews builds the title, layout manager and adapter for that section and
 * attaches one shared banner header. requestOnCreate and the refresh listeners ask
 * HomeMorePresenter for data, and the results come back through getMoreData. The fields type and
 * page decide which adapter cast and which bean list are used, and whether results replace the
 * list or extend it, so type must be set before initViews runs.
 */
package com.ds.taitiao.activity.home

import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseActivity
import com.ds.taitiao.adapter.JiTiaoAdapter
import com.ds.taitiao.adapter.TaipinAdapter
import com.ds.taitiao.bean.home.HomeModelBean
import com.ds.taitiao.modeview.HomeMoreView
import com.ds.taitiao.presenter.home.HomeMorePresenter
import com.ds.taitiao.result.HomeModelResult
import com.ds.taitiao.util.GlideUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_more.*

class MoreActivity : BaseActivity<HomeMorePresenter>(), HomeMoreView {

    // Banner header handed to whichever adapter initViews creates; getMoreData shows it with the
    // section banner, or hides it when the response has none.
    var headerView : View? = null
    // Section selector from 0 to 4; any other value leaves rv_data without an adapter, and
    // getMoreData then adds nothing.
    var type: Int = 0
    // Zero-based page counter; the request offset is page times 10, so the third page (page 2)
    // asks from offset 20.
    var page: Int = 0

    override fun initLayout(): Int {
        return R.layout.activity_more
    }

    override fun initPresenter() {
        super.initPresenter()
        mPresenter = HomeMorePresenter()
    }

    override fun initViews() {
        super.initViews()
        // Load-more starts enabled and is switched on or off later by have_more in each response.
        refresh_layout.setEnableLoadMore(true)
        refresh_layout.setEnableNestedScroll(true)
        setRefreshLayout(refresh_layout)
        // Inflated with no parent so it can be passed to addHeaderView on the adapter built below.
        headerView = View.inflate(mContext, R.layout.header_view_taipin, null)
        // Types 0, 2, 3 and 4 build the same two-column grid with JiTiaoAdapter and differ only in
        // the title; type 1 uses a vertical list of TaipinAdapter rows with spacing between them.
        when(type) {
            0 -> {
                tv_title.text = "预挑"
                val gridLayoutManager = GridLayoutManager(mContext, 2)
                rv_data.layoutManager = gridLayoutManager
                val listData: MutableList<HomeModelBean> = ArrayList()
                val itemAdapter = JiTiaoAdapter(R.layout.item_good_tuijian_b, listData)
                itemAdapter.addHeaderView(headerView)
                rv_data.adapter = itemAdapter
                // Every section opens TaipinDetailActivity with type 1 and the clicked item's
                // goods_base_id as data_id; the !! throws if getItem returns null for that
                // position.
                itemAdapter.setOnItemClickListener { _, _, position ->
                    startActivity(Intent(mContext, TaipinDetailActivity::class.java).putExtra("type", 1).putExtra("data_id", itemAdapter.getItem(position)!!.goods_base_id))
                }
            }
            1 -> {
                tv_title.text = "钛拼团购"
                // Only the group-buy section makes the rules link visible; its click handler is
                // set in addListeners.
                tv_rules.visibility = View.VISIBLE
                val linearLayoutManager = LinearLayoutManager(mContext)
                linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
                rv_data.layoutManager = linearLayoutManager
                val dividerItemDecoration = DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL)
                // The transparent drawable makes each divider act as a gap between rows; !! throws
                // if the resource cannot be loaded.
                val divider = ContextCompat.getDrawable(mContext, R.drawable.divider_transparent_10)!!
                dividerItemDecoration.setDrawable(divider)
                rv_data.addItemDecoration(dividerItemDecoration)
                val listData: MutableList<HomeModelBean> = ArrayList()
                val itemAdapter = TaipinAdapter(R.layout.item_tp_list, listData)
                itemAdapter.addHeaderView(headerView)
                rv_data.adapter = itemAdapter
                itemAdapter.setOnItemClickListener { _, _, position ->
                    startActivity(Intent(mContext, TaipinDetailActivity::class.java).putExtra("type", 1).putExtra("data_id",
                            itemAdapter.getItem(position)!!.goods_base_id))
                }
            }
            2 -> {
                tv_title.text = "钛推"
                val gridLayoutManager = GridLayoutManager(mContext, 2)
                rv_data.layoutManager = gridLayoutManager
                val listData: MutableList<HomeModelBean> = ArrayList()
                val itemAdapter = JiTiaoAdapter(R.layout.item_good_tuijian_b, listData)
                itemAdapter.addHeaderView(headerView)
                rv_data.adapter = itemAdapter
                itemAdapter.setOnItemClickListener { _, _, position ->
                    startActivity(Intent(mContext, TaipinDetailActivity::class.java).putExtra("type", 1).putExtra("data_id", itemAdapter.getItem(position)!!.goods_base_id))
                }
            }
            3 -> {
                tv_title.text = "新品速递"
                val gridLayoutManager = GridLayoutManager(mContext, 2)
                rv_data.layoutManager = gridLayoutManager
                val listData: MutableList<HomeModelBean> = ArrayList()
                val itemAdapter = JiTiaoAdapter(R.layout.item_good_tuijian_b, listData)
                itemAdapter.addHeaderView(headerView)
                rv_data.adapter = itemAdapter
                itemAdapter.setOnItemClickListener { _, _, position ->
                    startActivity(Intent(mContext, TaipinDetailActivity::class.java).putExtra("type", 1).putExtra("data_id", itemAdapter.getItem(position)!!.goods_base_id))
                }
            }
            4 -> {
                tv_title.text = "钛划算"
                val gridLayoutManager = GridLayoutManager(mContext, 2)
                rv_data.layoutManager = gridLayoutManager
                val listData: MutableList<HomeModelBean> = ArrayList()
                val itemAdapter = JiTiaoAdapter(R.layout.item_good_tuijian_b, listData)
                itemAdapter.addHeaderView(headerView)
                rv_data.adapter = itemAdapter
                itemAdapter.setOnItemClickListener { _, _, position ->
                    startActivity(Intent(mContext, TaipinDetailActivity::class.java).putExtra("type", 1).putExtra("data_id", itemAdapter.getItem(position)!!.goods_base_id))
                }
            }
        }
    }

    override fun getIntentData() {
        super.getIntentData()
        // Falls back to 0, the first section, when the extra is absent.
        type = intent.getIntExtra("type", 0)
    }

    override fun addListeners() {
        super.addListeners()
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        tv_rules.setOnClickListener {
            startActivity(Intent(mContext, TaiPinRulesActivity::class.java))
        }
        // Jumps back to adapter position 0, which holds the header row.
        iv_top.setOnClickListener {
            rv_data.scrollToPosition(0)
        }
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Page is advanced before the request, so the offset sent is the next block of 10,
                // and getMoreData appends because page is no longer 0.
                page++
                mPresenter.getMoreData(type, page * 10)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 0 makes getMoreData clear the adapter before adding the fresh
                // results.
                page = 0
                mPresenter.getMoreData(type, page * 10)
            }
        })
    }

    override fun requestOnCreate() {
        super.requestOnCreate()
        // page is still 0 here, so this sends the same offset 0 that onRefresh sends.
        mPresenter.getMoreData(type, page)
    }

    override fun getMoreData(bean: HomeModelResult.ModelsBean?) {
        // A null response leaves the list, the header and the load-more state unchanged.
        if (bean == null) {
            return
        }
        // Only have_more equal to 1 keeps load-more on; any other value turns it off, so the last
        // page stops further onLoadMore calls.
        refresh_layout.setEnableLoadMore(bean.have_more == 1)
        if (bean.model_banner != null) {
            headerView?.visibility = View.VISIBLE
            // The image goes into the iv_top view found inside headerView, not the scroll-to-top
            // view of the same id that addListeners wires in the activity layout.
            GlideUtils.loadImage(mContext, bean.model_banner.pic_url, headerView?.findViewById<ImageView>(R.id.iv_top), false)
        } else {
            headerView?.visibility = View.GONE
        }
        // Each type reads its own list from the bean (treasures, collages, finepicks,
        // classifypicks or recommends), and the cast matches the adapter that initViews installed
        // for that same type.
        when(type) {
            0 -> {
                // On the first page the old rows are cleared and the adapter notified before the
                // new rows are appended, so a refresh replaces the list while later pages extend
                // it.
                if (page == 0) {
                    (rv_data.adapter as JiTiaoAdapter).data.clear()
                    (rv_data.adapter as JiTiaoAdapter).notifyDataSetChanged()
                }
                (rv_data.adapter as JiTiaoAdapter).addData(bean.treasures)
            }
            // The group-buy section fills its TaipinAdapter from collages under the same
            // first-page rule.
            1 -> {
                if (page == 0) {
                    (rv_data.adapter as TaipinAdapter).data.clear()
                    (rv_data.adapter as TaipinAdapter).notifyDataSetChanged()
                }
                (rv_data.adapter as TaipinAdapter).addData(bean.collages)
            }
            2 -> {
                if (page == 0) {
                    (rv_data.adapter as JiTiaoAdapter).data.clear()
                    (rv_data.adapter as JiTiaoAdapter).notifyDataSetChanged()
                }
                (rv_data.adapter as JiTiaoAdapter).addData(bean.finepicks)
            }
            3 -> {
                if (page == 0) {
                    (rv_data.adapter as JiTiaoAdapter).data.clear()
                    (rv_data.adapter as JiTiaoAdapter).notifyDataSetChanged()
                }
                (rv_data.adapter as JiTiaoAdapter).addData(bean.classifypicks)
            }
            4 -> {
                if (page == 0) {
                    (rv_data.adapter as JiTiaoAdapter).data.clear()
                    (rv_data.adapter as JiTiaoAdapter).notifyDataSetChanged()
                }
                (rv_data.adapter as JiTiaoAdapter).addData(bean.recommends)
            }
        }
    }

}
