/*
 * Shows a two-column grid of goods that the user can sort and filter, and hands the tapped item
 * back to the calling screen as the activity result. Every query goes through the presenter's
 * getGoodList with the shared param object, and the page counter turns into an offset of page
 * times 10. The first request goes out in requestOnCreate. After that, sort tabs, pull-to-refresh,
 * load-more and the filter dialog each change param and page and then request again. The
 * getGoodList callback clears the list when page is 0 and appends otherwise.
 */
package com.ds.taitiao.activity.mytiao

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager

import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseActivity
import com.ds.taitiao.adapter.GoodListAdapter
import com.ds.taitiao.bean.home.HomeSearchBean
import com.ds.taitiao.common.Constants
import com.ds.taitiao.dialog.FilterDialog
import com.ds.taitiao.modeview.mytiao.IChooseGoodActivity
import com.ds.taitiao.param.GetGoodListParam
import com.ds.taitiao.presenter.mytiao.ChooseGoodPresenter
import com.ds.taitiao.result.FindDetailResult
import com.ds.taitiao.result.GoodListResult
import com.ds.taitiao.result.MarketSearchResult
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_choose_good.*

/**
 * 功能：选择商品
 */
class ChooseGoodActivity : BaseActivity<ChooseGoodPresenter>(), IChooseGoodActivity {
    // This and the next four IChooseGoodActivity callbacks have empty bodies, so any results
    // delivered to them are dropped.
    override fun getCouponList(bean: FindDetailResult) {

    }

    override fun homeGoodsSearch(bean: MutableList<HomeSearchBean>) {

    }

    override fun homeShopSearchError(message: String) {

    }

    override fun receiveCoupont() {

    }

    override fun homeShopSearch(bean: MutableList<HomeSearchBean>) {

    }

    lateinit var adapter: GoodListAdapter
    // Index of the active sort tab: 0 is the comprehensive tab, 1 is sales and 2 is price. It
    // starts at 0 to match ll_multiple, which initViews marks as selected.
    var mSelect = 0
    // Zero-based page counter, sent as an offset, so page 2 sends param.page = 20. A value of 0
    // also tells getGoodList to replace the list instead of appending to it.
    var page = 0
    var param = GetGoodListParam()
    // Stays null until the first getMarketFilter callback builds the dialog.
    var filterDialog: FilterDialog? = null

    override fun initLayout(): Int {
        return R.layout.activity_choose_good
    }

    override fun initPresenter() {
        super.initPresenter()
        mPresenter = ChooseGoodPresenter()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        toolbar.title = "取消"
        refresh_layout.setEnableLoadMore(true)
        refresh_layout.setEnableNestedScroll(true)
        setRefreshLayout(refresh_layout)
        var manager = GridLayoutManager(mContext, 2)
        rv_data.layoutManager = manager
        adapter = GoodListAdapter(R.layout.item_good_tuijian_b, ArrayList())
        rv_data.adapter = adapter
        ll_multiple.isSelected = true
    }

    override fun addListeners() {
        super.addListeners()
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        ll_multiple.setOnClickListener {
            //综合
            setSelect(0)
        }
        ll_sales.setOnClickListener {
            //销量
            setSelect(1)
        }
        ll_price.setOnClickListener {
            //价格
            setSelect(2)
        }
        ll_filter.setOnClickListener {
            // The first tap only fetches the filter options, and the dialog is then created and
            // shown in getMarketFilter. Later taps reopen the same dialog.
            if (filterDialog == null) {
                mPresenter.getMarketFilter()
            } else {
                filterDialog?.show()
            }

        }
        // Returns the tapped item under Constants.INTENT_EXTRA with RESULT_OK and closes this
        // screen.
        adapter?.setOnItemClickListener { _, _, position ->
            var intent = Intent();
            intent.putExtra(Constants.INTENT_EXTRA, this.adapter.getItem(position));
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Keeps the current sort and filter and asks for the next offset. For example,
                // going from page 1 to 2 requests offset 20.
                page++
                param.page = page * 10
                mPresenter?.getGoodList(param)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 0
                param.page = page * 10
                mPresenter?.getGoodList(param)
            }
        })
    }

    // Choosing a different tab resets to the first page, stores the new sort type and requests
    // again. Choosing the current tab again only has an effect for price, where it flips the
    // direction.
    fun setSelect(type: Int) {
        if (mSelect != type) {
            mSelect = type;
            page = 0
            param.page = page * 10
            param.sort_type = type
            when (type) {
                0 -> {
                    ll_multiple.isSelected = true
                    ll_sales.isSelected = false
                    tv_price.isSelected = false
                }
                1 -> {
                    ll_multiple.isSelected = false
                    ll_sales.isSelected = true
                    tv_price.isSelected = false
                }
                // The sales and comprehensive tabs clear tv_price, so entering price after one of
                // them goes to the else branch and sorts with type 2.
                2 -> {
                    ll_multiple.isSelected = false
                    ll_sales.isSelected = false
                    // price toggles between ascending (2) and descending (3)
                    if (tv_price.isSelected) {
                        tv_price.isSelected = false
                        param.sort_type = 3
                    } else {
                        tv_price.isSelected = true
                        param.sort_type = 2
                    }
                }
            }
            mPresenter.getGoodList(param);
        } else {
            // Tapping the active price tab again goes back to the first page and flips the sort
            // type between 2 and 3.
            if (type == 2) {
                page = 0
                param.page = page * 10
                if (tv_price.isSelected) {
                    tv_price.isSelected = false
                    param.sort_type = 3
                } else {
                    tv_price.isSelected = true
                    param.sort_type = 2
                }
                mPresenter.getGoodList(param);
            }
        }
    }

    override fun requestOnCreate() {
        super.requestOnCreate()
        //获取商品列表
        param.page = page * 10
        param.sort_type = 0
        mPresenter.getGoodList(param);
    }

    /**
     * 有分页
     */
    override fun getGoodList(bean: GoodListResult?) {
        // A page of 0 means a fresh query (first load, refresh, sort or filter change), so the old
        // items are dropped before the new ones are appended.
        if (page == 0) {
            adapter.data.clear()
        }
        adapter.addData(bean!!.goods_base)
        // Load-more stays enabled only while the server reports have_more as 1.
        refresh_layout.setEnableLoadMore(bean.have_more == 1);
    }

    override fun getMarketFilter(bean: MarketSearchResult?) {
        if (filterDialog == null) {
            filterDialog = FilterDialog(mContext)
            filterDialog?.setListener(object : FilterDialog.OnOptionClickListener {
                override fun onReset() {

                }

                override fun onConfirm(min: String?, max: String?, country: String?, brand: String?, hot_key: String?) {
                    //条件刷新，有分页
                    page = 0
                    // Starts from a new param, so the earlier sort type is replaced by 0 and the
                    // filters take effect. The tab highlight and mSelect are not changed here.
                    param = GetGoodListParam()
                    param.page = page * 10
                    param.sort_type = 0
                    param.brand = brand
                    param.contry = country
                    param.hot_key = hot_key
                    param.min_money = min
                    param.max_money = max

                    mPresenter.getGoodList(param);
                }
            })
        }

        // Loads the fetched options into the dialog and then opens it.
        filterDialog?.setDatas(bean)
        filterDialog?.show()
    }
}
