/*
 * Binds one order-confirmation row per store: the store logo, the store name, a summary of the
 * chosen coupons and a nested, non-scrolling list of that store's goods. The coupon text is
 * registered as a child click, so the item-child-click listener set on this adapter receives taps
 * on it. Callers change an item's coupons and then call notifyData, which rebinds every row
 * through convert.
 */
package com.ds.taitiao.adapter

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ds.taitiao.R
import com.ds.taitiao.bean.home.CouponBean
import com.ds.taitiao.bean.order.MStoreGoodsBean
import com.ds.taitiao.util.GlideUtils

/**
 * 确认订单适配器：每个店铺一项，显示店铺、商品和已选的店铺优惠券
 */
class ConfirmOrderGoodsAdapter(layoutResId: Int, data: List<MStoreGoodsBean>?) :
        BaseQuickAdapter<MStoreGoodsBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: MStoreGoodsBean) {
        GlideUtils.loadImage(mContext, item.storeLogoUrl, helper.getView<ImageView>(R.id.iv_store_logo), true)
        helper.setText(R.id.tv_store_name, item.storeName)
        // An empty list shows the prompt text. Otherwise each coupon becomes a label from
        // getTypeStr, joined by commas; for example, coupons of types 4 and 8 give their two fixed
        // labels with one comma between them.
        val coupons = item.coupons
        helper.setText(R.id.tv_other_coupon, if (coupons.isEmpty()) "请选择" else coupons.joinToString(",") { getTypeStr(it) })
                .addOnClickListener(R.id.tv_other_coupon)

        // A new layout manager and child adapter are set on every bind, so a recycled row never
        // keeps the previous store's goods.
        val rvGoods = helper.getView<RecyclerView>(R.id.rv_goods)
        // The goods list is part of the page and never scrolls on its own.
        rvGoods.layoutManager = object : LinearLayoutManager(mContext) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        rvGoods.adapter = ConfirmOrderChildGoodsAdapter(R.layout.item_confirm_order_goods, item.goodsBaseBeanList)
    }

    /**
     * Rebinds every store after its coupons or discounts change.
     */
    fun notifyData() {
        notifyDataSetChanged()
    }

    /**
     * Types 1, 2, 3, 6 and 7 add the coupon's cut amount after the label, and types 4, 5 and 8 are
     * a label only. Any other type gives an empty string.
     */
    private fun getTypeStr(coupon: CouponBean): String {
        return when (coupon.type) {
            1 -> "全场满减券 ${coupon.cut}"
            2 -> "品类满减券 ${coupon.cut}"
            3 -> "品牌满减券 ${coupon.cut}"
            4 -> "免税券"
            5 -> "免拼券"
            6 -> "新人券 ${coupon.cut}"
            7 -> "现金券 ${coupon.cut}"
            8 -> "包邮券"
            else -> ""
        }
    }
}
