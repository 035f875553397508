/*
 * Shows the shopping cart as a list where the user can select rows, change quantities, delete rows
 * and go on to order confirmation. The presenter's getShopsListInCart loads the rows, and the
 * matching callback refills the adapter and resets the select-all toggle. insertShopCart sends
 * quantity changes and deletions, and its callback removes a row only when the count is 0. The
 * isSelect flags on the adapter's beans are the shared state: every selection or quantity change
 * ends in calculatePrice, and toBuy turns the selected rows into per-shop groups for
 * ConfirmOrderActivity.
 */
package com.ds.taitiao.activity.mine

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseActivity
import com.ds.taitiao.activity.home.StoreActivity
import com.ds.taitiao.activity.home.TaipinDetailActivity
import com.ds.taitiao.activity.tiaoji.ConfirmOrderActivity
import com.ds.taitiao.adapter.mine.CartAdapter
import com.ds.taitiao.bean.home.GoodsBaseBean
import com.ds.taitiao.bean.order.CartGoodBean
import com.ds.taitiao.bean.order.MStoreGoodsBean
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.modeview.mine.GetCartListView
import com.ds.taitiao.presenter.mine.CartPresenter
import com.ds.taitiao.result.mine.CartListResult
import kotlinx.android.synthetic.main.activity_cart.*

import java.io.Serializable
import java.math.BigDecimal
import java.math.RoundingMode

/**
 *  @Description 购物车
 */
class CartActivity : BaseActivity<CartPresenter>(), GetCartListView {

    override fun initLayout(): Int {
        return R.layout.activity_cart
    }

    /**
     * Assigned in initViews; any listener or callback that reads it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: CartAdapter

    override fun initPresenter() {
        super.initPresenter()
        mPresenter = CartPresenter()
    }


    override fun initViews() {
        super.initViews()
        // Load-more is off, so the list only reloads through the pull-to-refresh listener set in
        // addListeners, which repeats the full cart request.
        refresh_layout.setEnableLoadMore(false)
        refresh_layout.setEnableNestedScroll(true);
        setRefreshLayout(refresh_layout)
        adapter = CartAdapter(R.layout.item_cart_list, ArrayList())
        val linearLayoutManager = LinearLayoutManager(mContext)
        rv_data.layoutManager = linearLayoutManager
        adapter.bindToRecyclerView(rv_data)
    }

    override fun requestOnCreate() {
        super.requestOnCreate()
        mPresenter.getShopsListInCart()
    }

    override fun addListeners() {
        super.addListeners()

        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        refresh_layout.setOnRefreshListener {
            mPresenter.getShopsListInCart()
        }
        // The lambda's own adapter parameter shadows the field, hence this.adapter; taps on a
        // position with no item are ignored.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (this.adapter.getItem(position) == null) return@setOnItemChildClickListener
            when (view.id) {
                R.id.iv_select -> {
                    this.adapter.getItem(position)?.isSelect = !this.adapter.getItem(position)?.isSelect!!
                    // Once this toggle selects every row, clicking check_all lets its handler
                    // select all, mark it selected, refresh and recalculate. For example, with 3
                    // rows and 2 selected, selecting the third makes selectItemCount 3 equal to
                    // size 3.
                    if (this.adapter.selectItemCount == this.adapter.data.size) {
                        findViewById<TextView>(R.id.check_all).performClick()
                    } else {
                        // If not every row is selected, the select-all mark is cleared so it
                        // matches the rows, then the view and totals are refreshed here because
                        // check_all's handler is not run.
                        if (findViewById<TextView>(R.id.check_all).isSelected) {
                            findViewById<TextView>(R.id.check_all).isSelected = false
                        }
                        this.adapter.notifyDataSetChanged()
                        calculatePrice()
                    }
                }
                R.id.rl_content -> {
                    startActivity(
                            Intent(mContext, TaipinDetailActivity::class.java)
                                    .putExtra("data_id", this.adapter.getItem(position)?.good_base_id as Serializable?)
                    )
                }
                R.id.tv_shop_name -> {
                    startActivity(Intent(mContext, StoreActivity::class.java).putExtra("shop_id", this.adapter.getItem(position)?.shop_id))
                }
                R.id.tv_del -> {
                    // A count of 0 together with the row position marks a deletion; the
                    // insertShopCart callback below removes that row.
                    mPresenter.insertShopCart(this.adapter.getItem(position)?.goods_id.toString(), 0, position)
                }
            }
        }

        this@CartActivity.adapter.listener = object :
                CartAdapter.GoodNumChangeListener {
            // The adapter has already changed the quantity, so the list and total are updated
            // locally before the request is sent; type 0 sends +1, and any other type sends -1.
            override fun onChange(good_id: String, count: Int, type: Int) {

                this@CartActivity.adapter.notifyDataSetChanged()
                calculatePrice()
                mPresenter.insertShopCart(good_id, if (type == 0) 1 else -1, -1)
            }

        }
        // Does nothing on an empty list; otherwise it flips check_all's selected state and sets
        // every row's isSelect to the new state.
        check_all.setOnClickListener {
            if (CommonUtils.isNull(this@CartActivity.adapter.data)) return@setOnClickListener
            if (findViewById<TextView>(R.id.check_all).isSelected) {
                findViewById<TextView>(R.id.check_all).isSelected = false
                for (bean: CartGoodBean in adapter.data) {
                    bean.isSelect = false
                }
            } else {
                findViewById<TextView>(R.id.check_all).isSelected = true
                for (bean: CartGoodBean in adapter.data) {
                    bean.isSelect = true
                }
            }
            adapter.notifyDataSetChanged()
            calculatePrice()
        }
        tv_to_confirm.setOnClickListener {
            toBuy()
        }
    }

    //结算相关
    fun calculatePrice() {

        var price = 0.0
        var count = 0

        for (bean: CartGoodBean in adapter.data) {
            if (bean.isSelect) {
                price += bean.money.toDouble() * bean.num
                count++
            }
        }

        findViewById<TextView>(R.id.tv_to_confirm).text = "去结算 ($count)"
        // BigDecimal(double) keeps the double's exact binary value; setScale then rounds it for
        // display.
        findViewById<TextView>(R.id.tv_total_price).text = BigDecimal(price).setScale(2, RoundingMode.HALF_UP).toPlainString()
    }


    /**
     * Groups the selected rows by shop_id, keeping the order in which shops first appear. Each row
     * becomes a GoodsBaseBean with type 0, added to an existing group with the same shopId or to a
     * new group carrying the shop's name and logo. For example, selected rows A (shop 1), B (shop
     * 2) and C (shop 1) give two groups: shop 1 with A and C, and shop 2 with B.
     */
    fun toBuy() {

        //按商家分组选中的商品
        val shopGoods = ArrayList<MStoreGoodsBean>()

        for (bean: CartGoodBean in adapter.data) {
            if (!bean.isSelect) continue
            var fit = false
            for (mStoreGoodsBean: MStoreGoodsBean in shopGoods) {
                //如果有已经有现有该商家的商品
                if (mStoreGoodsBean.shopId == bean.shop_id) {
                    fit = true
                    val goodsBaseBeanList = GoodsBaseBean()
                    goodsBaseBeanList.goods_name = bean.goods_name
                    goodsBaseBeanList.id = bean.goods_id
                    goodsBaseBeanList.preview_pic_url = bean.preview_pic_url
                    goodsBaseBeanList.money = bean.money
                    goodsBaseBeanList.taxation = bean.taxation
                    goodsBaseBeanList.original_money = bean.original_money
                    goodsBaseBeanList.count = bean.num
                    goodsBaseBeanList.type = 0
                    goodsBaseBeanList.first_classify = bean.first_classify
                    mStoreGoodsBean.goodsBaseBeanList.add(goodsBaseBeanList)
                }
            }
            //商家列表中还没有该商家信息
            if (!fit) {
                val mStoreGoodsBean = MStoreGoodsBean()
                mStoreGoodsBean.shopId = bean.shop_id
                mStoreGoodsBean.storeName = bean.shop_name
                mStoreGoodsBean.storeLogoUrl = bean.shop_pic
                val goodsBaseBeanList = GoodsBaseBean()
                goodsBaseBeanList.goods_name = bean.goods_name
                goodsBaseBeanList.id = bean.goods_id
                goodsBaseBeanList.preview_pic_url = bean.preview_pic_url
                goodsBaseBeanList.money = bean.money
                goodsBaseBeanList.taxation = bean.taxation
                goodsBaseBeanList.original_money = bean.original_money
                goodsBaseBeanList.count = bean.num
                goodsBaseBeanList.type = 0
                goodsBaseBeanList.first_classify = bean.first_classify
                mStoreGoodsBean.goodsBaseBeanList.add(goodsBaseBeanList)
                shopGoods.add(mStoreGoodsBean)
            }
        }
        // If nothing is selected, there are no groups and no navigation happens.
        if (CommonUtils.isNull(shopGoods)) return
        startActivity(
                Intent(mContext, ConfirmOrderActivity::class.java)
                        .putExtra("data", shopGoods as Serializable)
                        .putExtra("type", 0)
                        .putExtra("from", "cart")
        )
    }

    /**
     * Clears the list and refills it from result.goods. The empty view is set when the result or
     * its goods are null or empty, and the bottom bar is hidden in the same cases. Select-all is
     * reset to unselected, and the total is recalculated from whatever isSelect values the new
     * beans carry.
     */
    override fun getShopsListInCart(result: CartListResult?) {
        this.adapter.data.clear()
        this.adapter.notifyDataSetChanged()
        if (result == null || result.goods == null || result.goods.size == 0) {
            adapter.setEmptyView(R.layout.empty_view_cart)
        }
        if (result != null && result.goods != null) {
            this.adapter.addData(result.goods)
        }
        if (CommonUtils.isNull(result?.goods)) {
            findViewById<LinearLayout>(R.id.bottom_view).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.bottom_view).visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.check_all).isSelected = false
        calculatePrice()
    }

    /**
     * Only count 0, a deletion, changes the list: the row at position is removed and the total is
     * recalculated. The bottom bar is hidden once no rows remain; any other count leaves the UI as
     * onChange already left it.
     */
    override fun insertShopCart(position: Int, count: Int) {
        if (count == 0) {
            val bean = adapter.data.removeAt(position)
            adapter.notifyDataSetChanged()
            calculatePrice()
            if (adapter.data.isEmpty()) {
                findViewById<LinearLayout>(R.id.bottom_view).visibility = View.GONE
            }
        }
    }
}
