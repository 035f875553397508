/*
 * Shows a paged list of group-buy orders and lets a logged-in user join one by opening order
 * confirmation. getIntentData reads the ids and an optional goods bean from the Intent. initViews
 * installs an empty PinTuanAdapter, and addListeners casts rv_data.adapter to that type, so it
 * depends on initViews having run first. Refresh and load-more ask the presenter for one page at a
 * time. The getCollageList callback fills the adapter and switches load-more on or off.
 */
package com.ds.taitiao.activity.home

import android.content.Intent
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v4.content.ContextCompat
import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseActivity
import com.ds.taitiao.activity.tiaoji.ConfirmOrderActivity
import com.ds.taitiao.adapter.home.PinTuanAdapter
import com.ds.taitiao.bean.home.GoodsBaseBean
import com.ds.taitiao.bean.order.MStoreGoodsBean
import com.ds.taitiao.bean.tiaoji.GoodInfoBean
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.common.Constants
import com.ds.taitiao.modeview.CollageOrdersView
import com.ds.taitiao.presenter.home.CollageOrdersPresenter
import com.ds.taitiao.result.CollageOrdersResult
import com.ds.taitiao.util.ToastUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import java.io.Serializable
import kotlinx.android.synthetic.main.activity_pin_tuan_list.*

class PinTuanListActivity : BaseActivity<CollageOrdersPresenter>(), CollageOrdersView {
    override fun initPresenter() {
        super.initPresenter()
        mPresenter = CollageOrdersPresenter()
    }

    // Zero-based page index; the request offset is page * 10, so page 2 asks for rows starting at
    // offset 20.
    var page = 0
    var dataId = 0
    var chooseId= 0
    var bean: GoodInfoBean? = null
    var pusherId: Serializable? = null

    override fun getIntentData() {
        super.getIntentData()
        // Both ids default to 0 when the extra is absent; dataId selects the list, and chooseId
        // becomes the goods id in buyGroup.
        dataId = intent.getIntExtra("data_id", 0)
        chooseId = intent.getIntExtra("chooseId", 0)
        pusherId = intent.getSerializableExtra(Constants.INTENT_EXTRA_ID)
        // The bean stays null when the "bean" extra is missing, and buyGroup cannot build an order
        // in that case.
        if (intent.getSerializableExtra("bean") != null) {
            bean = intent.getSerializableExtra("bean") as GoodInfoBean
        }
    }

    override fun addListeners() {
        super.addListeners()
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The index is incremented before the request, so after the first page (0) the
                // next load-more sends offset 10.
                page++
                mPresenter.getCollageList(page * 10, dataId)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 0 makes getCollageList clear the old rows before it appends the new
                // ones.
                page = 0
                mPresenter.getCollageList(page * 10, dataId)
            }

        })

        (rv_data.adapter as PinTuanAdapter).setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.tv_go_tuan) {
                // Continues only when CommonUtils.goLogin returns true; otherwise the tap does
                // nothing here.
                if (CommonUtils.goLogin(mContext)) {
                    val pinTuanAdapter = adapter as PinTuanAdapter
                    // is_join == 1 marks a group the user is already in; a toast is shown and no
                    // order is started.
                    if (pinTuanAdapter.getItem(position) != null && pinTuanAdapter.getItem(position)!!.is_join == 1) {
                        ToastUtil.show("您已参加该拼团")
                        return@setOnItemChildClickListener
                    }
                    // The row id is converted to Int and passed on as collage_order_id; it is null
                    // if the row or its id is null.
                    buyGroup(pinTuanAdapter.getItem(position)?.id?.toInt())
                }
            }
        }
    }

    override fun requestOnCreate() {
        super.requestOnCreate()
        // autoRefresh fires the onRefresh listener above, so the first page loads with page = 0.
        refresh_layout.autoRefresh()
    }

    override fun initViews() {
        super.initViews()
        setRefreshLayout(refresh_layout)
        rv_data.layoutManager = LinearLayoutManager(mContext)
        val divider = DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL)
        divider.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.divider_inset)!!)
        rv_data.addItemDecoration(divider)
        rv_data.adapter = PinTuanAdapter(R.layout.item_pintuan, ArrayList())
    }

    override fun initLayout() = R.layout.activity_pin_tuan_list

    override fun onDestroy() {
        (rv_data.adapter as PinTuanAdapter).cancelAllTimers()
        super.onDestroy()
    }

    // Builds a cart with one store and one goods entry from the intent bean. The !! on money and
    // taxation require that bean is set.
    private fun buyGroup(cid: Int?) {
        val storeGoodsBeanList = ArrayList<MStoreGoodsBean>()
        val mStoreGoodsBean = MStoreGoodsBean()
        mStoreGoodsBean.shopId = bean?.shop?.id.toString()
        mStoreGoodsBean.storeName = bean?.shop?.name
        mStoreGoodsBean.storeLogoUrl = bean?.shop?.logo_url

        val goodsBaseBean = GoodsBaseBean()
        goodsBaseBean.goods_name = bean?.goods_name
        // The goods id comes from the chooseId extra, not from the bean.
        goodsBaseBean.id = chooseId
        goodsBaseBean.preview_pic_url = bean?.preview_pic_url
        goodsBaseBean.money = bean?.money!!
        goodsBaseBean.taxation = bean?.taxation!!
        goodsBaseBean.original_money = bean?.original_money
        goodsBaseBean.count = 1
        // type 3 matches the "type" extra that is sent to ConfirmOrderActivity.
        goodsBaseBean.type = 3
        goodsBaseBean.money = bean?.money!!
        goodsBaseBean.first_classify = bean?.first_classify
        goodsBaseBean.isSingleBuy = false

        mStoreGoodsBean.goodsBaseBeanList.add(goodsBaseBean)

        storeGoodsBeanList.add(mStoreGoodsBean)
        // pusherId is forwarded unchanged under the same Constants.INTENT_EXTRA_ID key it was read
        // from.
        startActivity(Intent(mContext, ConfirmOrderActivity::class.java).putExtra("data", storeGoodsBeanList).putExtra("type", 3).putExtra("collage_order_id", cid).putExtra(Constants.INTENT_EXTRA_ID, pusherId))
    }

    override fun getCollageList(bean: CollageOrdersResult) {
        // Page 0 means a refresh, so the list is cleared; later pages append to the existing rows.
        if (page == 0) {
            (rv_data.adapter as PinTuanAdapter).data.clear()
        }
        (rv_data.adapter as PinTuanAdapter).addData(bean.collage_orders)
        // Load-more stays enabled only while the server reports have_more == 1.
        refresh_layout.setEnableLoadMore(bean.have_more == 1)
    }
}
