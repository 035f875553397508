package com.ds.taitiao.result

import com.ds.taitiao.bean.FindDetailBean
import com.ds.taitiao.bean.FindShopBean
import com.ds.taitiao.bean.home.CouponBean
import com.google.gson.Gson

class FindDetailResult {
    var shopInfo : FindShopBean? = null
    var find: FindDetailBean? = null
    var couponList: List<CouponBean> = ArrayList()

    /**
     * Builds a new Gson on each call and serializes the whole object to JSON.
     */
    override fun toString(): String {
        return Gson().toJson(this)
    }
}
