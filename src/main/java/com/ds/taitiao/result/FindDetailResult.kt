/*
 * Groups shop info, find details and a coupon list that starts empty, each exposed as a public
 * field and a getter.
 */
package com.ds.taitiao.result

import com.ds.taitiao.bean.FindDetailBean
import com.ds.taitiao.bean.FindShopBean
import com.ds.taitiao.bean.home.CouponBean
import com.google.gson.Gson

class FindDetailResult {
    @JvmField
    var shopInfo : FindShopBean? = null
    @JvmField
    var find: FindDetailBean? = null
    @JvmField
    var couponList: List<CouponBean> = ArrayList()

    fun getShopInfo() = shopInfo
    fun getFind() = find
    fun getCouponList() = couponList

    /**
     * Gson omits null fields by default.
     */
    override fun toString(): String {
        return Gson().toJson(this)
    }
}
