/*
 * Goods-detail callbacks for detail data, the coupon list, coupon receipt and shopping-cart
 * insertion.
 */
package com.ds.taitiao.modeview

import com.ds.taitiao.result.FindDetailResult
import com.ds.taitiao.result.GoodInfoResult

interface GoodDetailView:BaseView {
    fun getDetail(bean: GoodInfoResult)
    fun getCouponList(bean: FindDetailResult)
    fun receiveCoupont()
    fun insertShopCart()
}
