/*
 * Shows one shop's page: a header with banner, logo and introduction, a two-column product grid
 * with sort tabs and a filter dialog, coupon claiming and a follow toggle. The activity asks
 * ShopInfoPresenter for data, and the presenter answers through the ShopInfoView callbacks in the
 * lower half of the class. One GetGoodListParam holds sort type, item offset and filter values
 * across every product request. The page field is reset to 0 whenever the grid must be rebuilt,
 * which tells getGoodList to clear the list before adding items. The follow state is handed back
 * to the opening screen as an activity result.
 */
package com.ds.taitiao.activity.home

import android.app.Activity
import android.content.Intent
import android.support.design.widget.AppBarLayout
import android.support.v7.widget.GridLayoutManager
import android.view.View

import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseActivity
import com.ds.taitiao.adapter.GoodListAdapter
import com.ds.taitiao.bean.CollapsingToolbarLayoutState
import com.ds.taitiao.bean.home.GoodsBaseBean
import com.ds.taitiao.bean.tiaoji.ShopInfoBean
import com.ds.taitiao.common.ApiConstants
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.common.Constants
import com.ds.taitiao.dialog.FilterDialog
import com.ds.taitiao.dialog.ReceiveCouponDialog
import com.ds.taitiao.modeview.ShopInfoView
import com.ds.taitiao.param.GetGoodListParam
import com.ds.taitiao.presenter.home.ShopInfoPresenter
import com.ds.taitiao.result.FindDetailResult
import com.ds.taitiao.result.GoodListResult
import com.ds.taitiao.result.MarketSearchResult
import com.ds.taitiao.util.GlideUtils
import com.ds.taitiao.util.ToastUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_store.*

class StoreActivity : BaseActivity<ShopInfoPresenter>(), ShopInfoView {

    // Reused for every product request, so values persist: setSelect writes sort_type and page,
    // while loadGoodList writes shop id and filter fields. A sort change therefore keeps the last
    // filters.
    var param = GetGoodListParam()
    var shopId: String = ""
    // Index of the active sort tab: 0 for multiple, 1 for sales and 2 for price, matching the
    // click listeners below.
    var mSelect: Int = 0
    // An item offset rather than a page number, because getGoodList sets it to the adapter's item
    // count. After 20 items have loaded, the next load-more request sends 20.
    var page: Int = 0
    var mDailog: ReceiveCouponDialog? = null
    var filterDialog: FilterDialog? = null
    // Filter values stay null until FilterDialog's onConfirm stores them, and loadGoodList copies
    // them into param on each load.
    var min: String? = null
    var max: String? = null
    var country: String? = null
    var brand: String? = null
    var hotKey: String? = null

    override fun initPresenter() {
        super.initPresenter()
        mPresenter=ShopInfoPresenter()
    }

    // Tracks the app bar position reported by the offset listener in addListeners.
    var state: CollapsingToolbarLayoutState = CollapsingToolbarLayoutState.EXPANDED
    lateinit var adapter: GoodListAdapter
    override fun getIntentData() {
        super.getIntentData()
        // Read as a string. It is parsed to Int for the search screen and to Long for the activity
        // result.
        shopId = intent.getStringExtra("shop_id")
    }

    override fun initViews() {
        super.initViews()

        // The header starts expanded, so the toolbar starts transparent, matching the offset-0
        // branch of the app bar listener.
        setTitleBarAlpha(0)
        rv_data.layoutManager = GridLayoutManager(mContext, 2)
        adapter = GoodListAdapter(R.layout.item_good_tuijian_b, ArrayList())
        rv_data.adapter = adapter
        ll_multiple.isSelected = true

        refresh_layout?.run {
            setEnableNestedScroll(true)
            // Load more stays off until a product response reports have_more.
            setEnableLoadMore(false)
        }
    }

    override fun requestOnCreate() {
        super.requestOnCreate()
        // Relies on shopId from getIntentData and mPresenter from initPresenter already being set.
        mPresenter.getShopInfo(shopId)
        loadGoodList(true)
    }

    override fun addListeners() {
        super.addListeners()

        toolbar.setNavigationOnClickListener {
           onBackPressed();
        }
        iv_search.setOnClickListener {
            startActivity(Intent(mContext, HomeSearchActivity::class.java)
                    .putExtra("shop_id", CommonUtils.parseInt(shopId)))
        }
        appbar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // Offset 0 means fully expanded and gives a transparent bar. An absolute offset at
                // or past totalScrollRange means collapsed and gives an opaque bar. Anything
                // between gives alpha 125; with a range of 300, an offset of -150 lands there.
                if (verticalOffset == 0) {
                    if (state != CollapsingToolbarLayoutState.EXPANDED) {
                        state = com.ds.taitiao.bean.CollapsingToolbarLayoutState.EXPANDED
                    }
                    setTitleBarAlpha(0)
                } else if (Math.abs(verticalOffset) >= appBarLayout.totalScrollRange) {
                    if (state != com.ds.taitiao.bean.CollapsingToolbarLayoutState.COLLAPSED) {
                        state = com.ds.taitiao.bean.CollapsingToolbarLayoutState.COLLAPSED
                    }
                    setTitleBarAlpha(255)
                } else {
                    if (state != com.ds.taitiao.bean.CollapsingToolbarLayoutState.INTERNEDIATE) {
                        if (state == com.ds.taitiao.bean.CollapsingToolbarLayoutState.COLLAPSED) {

                        }
                        state = com.ds.taitiao.bean.CollapsingToolbarLayoutState.INTERNEDIATE
                    }
                    setTitleBarAlpha(125)
                }
            }
        })
        iv_gift.setOnClickListener {
            // The dialog is built once, but each tap requests the coupon list again. getCouponList
            // shows the dialog only when that list is not empty.
            if (mDailog == null) {
                mDailog = ReceiveCouponDialog(mContext)

                mDailog?.setCallback(object : ReceiveCouponDialog.Callback {
                    override fun onReceive(id: String) {
                        // Empty ids are ignored, and the claim is sent only when
                        // CommonUtils.goLogin returns true.
                        if (id.isNotEmpty() && CommonUtils.goLogin(mContext))
                            mPresenter.receiveCoupon(id)
                    }

                })
            }
            mPresenter.getCouponList(shopId)
        }

        iv_close.setOnClickListener {
            gift_view.visibility=View.GONE
        }

        ll_multiple.setOnClickListener {
            setSelect(0)
        }
        ll_sales.setOnClickListener {
            setSelect(1)
        }
        ll_price.setOnClickListener {
            // Puts the price sort arrow drawable on the price label before the sort changes.
            tv_price.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_filter_price, 0)
            setSelect(2)
        }
        ll_filter.setOnClickListener {
            // The first tap fetches filter options, and the dialog is then built in
            // getMarketFilter. Later taps reopen the same dialog without fetching again.
            if (filterDialog == null) {
                mPresenter.getMarketFilter()
            } else {
                filterDialog?.show()
            }
        }
        tv_concern.setOnClickListener {
            if (CommonUtils.goLogin(mContext)) {
                // A selected label means the shop is followed. The lookShop callback marks it
                // followed only when it receives type 0.
                if (tv_concern.isSelected) {
                    mPresenter.lookShop(1, shopId)
                } else {
                    mPresenter.lookShop(0, shopId)
                }
            }

        }
        adapter?.run {
            setOnItemClickListener { adapter, view, position ->
                startActivity(Intent(mContext, TaipinDetailActivity::class.java).
                        putExtra("type", 0).putExtra("data_id", (getItem(position) as GoodsBaseBean).id))
            }
        }

        // Pull to refresh reloads from offset 0, while load more appends from the current offset.
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadGoodList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadGoodList(true)
            }
        })

    }

    fun setTitleBarAlpha(alpha: Int) {
        // Alpha runs from 0 to 255. Title text is white only when the bar is fully transparent
        // over the banner, and dark otherwise.
        toolbar.background.alpha = alpha
        if (alpha == 0) {
            tv_title.setTextColor(mContext.resources.getColor(R.color.white))
        } else {
            tv_title.setTextColor(mContext.resources.getColor(R.color.text_color_333))
        }
    }


    // Switching tabs resets the offset and sort_type and then requests again. Tapping the price
    // tab again only toggles sort_type between 2 (label selected) and 3 (deselected). Tapping the
    // active multiple or sales tab does nothing. It calls the presenter directly, so filter fields
    // keep whatever loadGoodList last wrote.
    fun setSelect(type: Int) {
        if (mSelect != type) {
            mSelect = type
            page = 0
            param.page = page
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
                2 -> {
                    ll_multiple.isSelected = false
                    ll_sales.isSelected = false
                    // Entering the price tab toggles the price label from its current state, so
                    // the first entry gives sort_type 2.
                    if (tv_price.isSelected) {
                        tv_price.isSelected = false
                        param.sort_type = 3
                    } else {
                        tv_price.isSelected = true
                        param.sort_type = 2
                    }
                }
            }
            mPresenter.getGoodList(param)
        } else if (type == 2) {
            page = 0
            param.page = page
            if (tv_price.isSelected) {
                tv_price.isSelected = false
                param.sort_type = 3
            } else {
                tv_price.isSelected = true
                param.sort_type = 2
            }
            mPresenter.getGoodList(param)
        }
    }

    override fun initLayout(): Int {
        return R.layout.activity_store
    }

    override fun getShopInfo(bean: ShopInfoBean?) {
        bean?.run {
            tv_title.text=name
            GlideUtils.loadImage(mContext,pic_url,banner,true)
           GlideUtils.LoadImageRound(mContext,logo_url,logo_store,10,true)
            tv_store_name.text=name
            tv_introduce.text=introduce

            // is_look of 1 means the user already follows the shop.
            tv_concern.isSelected=(is_look==1)
            if(is_look==1){
                tv_concern.text="取消关注"
            }else{
                tv_concern.text="关注"
            }
        }
    }

    override fun getGoodList(bean: GoodListResult?) {
        // An offset of 0 marks a fresh list from a refresh, sort change or filter, so old items
        // are cleared; otherwise the results are appended.
        if (page == 0) {
            adapter.data.clear()
        }
        adapter.addData(bean!!.goods_base)
        // The next load-more offset is the number of items now shown.
        page = adapter.data.size

        refresh_layout?.run {
            refresh_layout?.finishRefresh()
            refresh_layout?.finishLoadMore()
            // Load more is enabled only when have_more equals ApiConstants.HAVE_MORE.
            setEnableLoadMore(bean?.have_more == ApiConstants.HAVE_MORE)
        }
    }

    override fun getMarketFilter(bean: MarketSearchResult?) {
        if (filterDialog == null) {
            // Built once. Its confirm callback stores the five filter values in the activity
            // fields and reloads from offset 0.
            filterDialog = FilterDialog(mContext).apply {
                setListener(object : FilterDialog.OnOptionClickListener {
                    override fun onConfirm(min: String?, max: String?, country: String?, brand: String?
                                           , hot_key: String?) {
                        this@StoreActivity?.run {
                            this.min = min
                            this.max = max
                            this.country = country
                            this.brand = brand
                            this.hotKey = hot_key
                        }
                        loadGoodList(true)
                    }

                    override fun onReset() {

                    }

                })
            }
        }
        // The options are set again each time a response arrives, and the dialog is then shown.
        filterDialog?.setDatas(bean)
        filterDialog?.show()

    }

    override fun lookShop(type: Int) {
        // A callback type of 0 means the shop is now followed. The result extra carries 1 for
        // followed and 0 otherwise.
        tv_concern.isSelected = (type == 0)

        var tp = 0
        if (tv_concern.isSelected) {
            tp = 1
            tv_concern.text = "取消关注"
        } else {
            tv_concern.text = "关注"
        }
        var intent_ = Intent()
        intent_.putExtra(Constants.INTENT_EXTRA, tp)
        var shopId_: Long = 0L
        // A non-numeric shopId leaves the id at 0 instead of throwing.
        try {
            shopId_ = shopId.toLong()
        } catch (e: Exception) {
        }

        intent_.putExtra(Constants.INTENT_EXTRA_ID, shopId_)
        // Lets the screen that opened this page update its follow state without reloading.
        setResult(Activity.RESULT_OK, intent_)
    }

    override fun getCouponList(bean: FindDetailResult) {
        // A missing or empty coupon list shows a toast and leaves the dialog closed.
        if (CommonUtils.isNull(bean.couponList)) {
            ToastUtil.show("没有优惠券")
            return
        }
        mDailog?.setData(bean.couponList)
        mDailog?.show()
    }

    // Called after a successful claim: it shows a toast and closes the coupon dialog.
    override fun receiveCoupont() {
        ToastUtil.show("领取成功")
        mDailog?.dismiss()
    }

    // Copies the shop id, offset and all filter values into param before each request. isRefresh
    // resets the offset to 0 so getGoodList clears the grid; the default false is used for load
    // more.
    private fun loadGoodList(isRefresh: Boolean = false) {

        if (isRefresh) {
            page = 0
        }
        param.shop_id = shopId
        param.page = page
        param.brand = brand
        param.contry = country
        param.hot_key = hotKey
        param.min_money = min
        param.max_money = max
        mPresenter.getGoodList(param!!)
    }


}
