/*
 * Shows a two-column grid of goods for the category id passed in the intent, fetched through
 * GetGoodListPresenter in pages of ten. One shared param object holds the category, offset, sort
 * type and filter fields. Paging, the sort tabs and the filter dialog each change it and then call
 * getGoodList, and the result comes back to getGoodList(bean). The presenter's other callbacks
 * fill the coupon dialog and the filter dialog, each built on first use and reused after that.
 * requestOnCreate sends the first request, with sort type 0 and offset 0.
 */
package com.ds.taitiao.activity.tiaoji

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.view.View

import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseActivity
import com.ds.taitiao.activity.home.HomeSearchActivity
import com.ds.taitiao.activity.home.TaipinDetailActivity
import com.ds.taitiao.adapter.GoodListAdapter
import com.ds.taitiao.bean.home.GoodsBaseBean
import com.ds.taitiao.bean.home.HomeSearchBean
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.dialog.FilterDialog
import com.ds.taitiao.dialog.ReceiveCouponDialog
import com.ds.taitiao.modeview.GetGoodListView
import com.ds.taitiao.param.GetGoodListParam
import com.ds.taitiao.presenter.tiaoji.GetGoodListPresenter
import com.ds.taitiao.result.FindDetailResult
import com.ds.taitiao.result.GoodListResult
import com.ds.taitiao.result.MarketSearchResult
import com.ds.taitiao.util.ToastUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_category_list.*

class CategoryListActivity : BaseActivity<GetGoodListPresenter>(), GetGoodListView{


    var category_id : Int ? = 0
    var brand : String ? = null
    var title : String? = null
    // Zero-based page index. Every request sends page * 10 as param.page, so page 2 sends 20.
    // getGoodList(bean) clears the list only when this is 0.
    var page : Int = 0
    // Index of the active sort tab: 0 combined, 1 sales, 2 price. It starts at 0 to match
    // ll_multiple being selected in initViews.
    var mSelect : Int = 0

    // One instance is reused for every request, so filter values set in onConfirm stay in force
    // during later paging and sort changes.
    var param : GetGoodListParam = GetGoodListParam()

    lateinit  var adapter : GoodListAdapter

    override fun initPresenter() {
        super.initPresenter()
        mPresenter = GetGoodListPresenter()
    }

    override fun getIntentData() {
        super.getIntentData()
        // Falls back to 0 when the extra is missing. The value is later sent as a string in param
        // and in the coupon request.
        category_id = intent.getIntExtra("category_id",0)
        brand = intent.getStringExtra("brand")
        title = intent.getStringExtra("title")
    }

    override fun initViews() {
        super.initViews()

        tv_title.text = title

        refresh_layout.setEnableLoadMore(true)
        refresh_layout.setEnableNestedScroll(true)
        setRefreshLayout(refresh_layout)

        val manager = GridLayoutManager(mContext,2)
        rv_data.layoutManager = manager
        adapter = GoodListAdapter(R.layout.item_good_tuijian_b, ArrayList())
        adapter.bindToRecyclerView(rv_data);
        // Keeps the highlighted tab in step with mSelect's initial value of 0.
        ll_multiple.isSelected = true
    }



    override fun addListeners() {
        super.addListeners()

        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        iv_search.setOnClickListener {
            startActivity(Intent(mContext,HomeSearchActivity::class.java)
                    .putExtra("category_id",category_id))
        }

        //优惠券的弹框
        iv_gift.setOnClickListener{
            // The dialog is created once. Its callback asks for a coupon only when the id is
            // non-empty and CommonUtils.goLogin returns true.
            if(mDailog == null){
                mDailog = ReceiveCouponDialog(mContext)
                mDailog?.setCallback(object :ReceiveCouponDialog.Callback{
                    override fun onReceive(id: String) {
                        if(id.length > 0 && CommonUtils.goLogin(mContext))
                            mPresenter.receiveCoupon(id)
                    }

                })
            }
            // The dialog is not shown here. getCouponList shows it only when the returned list is
            // not empty.
            mPresenter.getCouponList(category_id.toString())
        }

        //综合排序
        ll_multiple.setOnClickListener {
            setSelect(0)
        }

        //销量
        ll_sales.setOnClickListener {
            setSelect(1)
        }

        //价格排序
        ll_price.setOnClickListener {
            tv_price.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.selector_filter_price,0)
            setSelect(2)
        }

        //筛选
        ll_filter.setOnClickListener {
            // The first click only fetches filter data, and getMarketFilter then builds and shows
            // the dialog. Later clicks reopen it without fetching again.
            if(filterDialog == null){
                mPresenter.getMarketFilter()
            }else{
                filterDialog?.show()
            }
        }

        // The lambda parameter adapter shadows the field, so this.adapter is used to reach the
        // field.
        adapter.setOnItemClickListener { adapter, view, position ->
            startActivity(Intent(mContext,TaipinDetailActivity::class.java)
                    .putExtra("type",0)
                    .putExtra("data_id",(this.adapter.getItem(position) as GoodsBaseBean).id))
        }

        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The index goes up before the offset is worked out, so loading more from page 0
                // asks for offset 10.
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

        iv_close.setOnClickListener {
            gift_view.visibility = View.GONE
        }

    }

    override fun requestOnCreate() {
        super.requestOnCreate()
        param.category_id = category_id.toString()
        param.page = page * 10
        param.sort_type = 0
        mPresenter.getGoodList(param)
    }


    // Switching to a different tab records it, resets to page 0 and reloads with sort_type equal
    // to the tab index. The price tab is the exception: it sends 2 or 3 depending on tv_price's
    // selected state. Tapping the same tab again does nothing, except on price, where it flips the
    // direction and reloads. For example, the first tap on price sends 2 and the next tap sends 3.
    fun setSelect(type: Int){
        if(mSelect != type){
            mSelect = type
            page = 0
            param.page = page * 10
            param.sort_type = type

            when(type){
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
                2 -> {
                    ll_multiple.isSelected = false
                    ll_sales.isSelected = false

                    // tv_price's selected state stores the price direction. Tabs 0 and 1 clear it,
                    // so coming back to price always starts at sort_type 2.
                    if(tv_price.isSelected){
                        tv_price.isSelected = false
                        param.sort_type = 3
                    }else{
                        tv_price.isSelected = true
                        param.sort_type = 2
                    }
                }
            }

            mPresenter.getGoodList(param)
        }else{
            if(type == 2){
                page = 0
                param.page = page * 10
                if(tv_price.isSelected){
                    tv_price.isSelected = false
                    param.sort_type = 3
                }else{
                    tv_price.isSelected = true
                    param.sort_type = 2
                }

                mPresenter.getGoodList(param)
            }
        }
    }

    override fun initLayout(): Int {
        return R.layout.activity_category_list
    }

    override fun getGoodList(bean: GoodListResult?) {

        // Page 0 marks a fresh list after the first load, a refresh, a sort change or a filter
        // change, so old items are dropped before new ones are added.
        if(page == 0){
            adapter.data.clear()
            adapter.notifyDataSetChanged()
        }

        // The empty view is set at most once, the first time goods_base counts as null for
        // CommonUtils.isNull. It then stays attached.
        if(adapter.emptyViewCount == 0){
            if(CommonUtils.isNull(bean?.goods_base)){
                adapter.setEmptyView(R.layout.empty_view_goodlist)
            }
        }

        adapter.addData(bean!!.goods_base)
        // Load more stays enabled only while the result reports have_more equal to 1.
        refresh_layout.setEnableLoadMore(bean?.have_more == 1)

    }

    var filterDialog : FilterDialog? = null

    override fun getMarketFilter(bean: MarketSearchResult?) {
        // The dialog and its listener are built once. Each later call only refreshes its data and
        // shows it.
        if(filterDialog == null){
            filterDialog = FilterDialog(mContext)
            filterDialog?.setListener(object : FilterDialog.OnOptionClickListener{
                // Reset has no effect on param here. Earlier filter values stay until the next
                // confirm.
                override fun onReset() {

                }

                override fun onConfirm(min: String?, max: String?, country: String?, brand: String?, hot_key: String?) {
                    // The activity's own param, used by paging and sorting, is updated here with
                    // sort_type 0, and the list restarts from page 0.
                    val param =  this@CategoryListActivity.param
                    page = 0
                    param.category_id = category_id.toString()
                    param.page = page * 10
                    param.sort_type = 0
                    param.brand = brand
                    param.contry = country
                    param.hot_key = hot_key
                    param.min_money = min
                    param.max_money = max

                    mPresenter.getGoodList(param)
                }

            })
        }

        filterDialog?.setDatas(bean)
        filterDialog?.show()
    }

    var mDailog :ReceiveCouponDialog? = null

    override fun getCouponList(bean: FindDetailResult) {
        // A null or empty coupon list shows a toast and leaves the dialog hidden.
        if(CommonUtils.isNull(bean.couponList)){
            ToastUtil.show("没有优惠券")
            return
        }

        mDailog?.setData(bean.couponList)
        mDailog?.show()
    }

    override fun receiveCoupont() {
        ToastUtil.show("领取成功")
        // The dialog closes after a coupon is received.
        mDailog?.dismiss()
    }

    // These search callbacks are empty here, so any such result is ignored.
    override fun homeGoodsSearch(bean: MutableList<HomeSearchBean>) {

    }

    override fun homeShopSearch(bean: MutableList<HomeSearchBean>) {

    }

    override fun homeShopSearchError(message: String) {

    }
}
