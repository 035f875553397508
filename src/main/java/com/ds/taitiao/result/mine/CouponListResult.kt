/*
 * Holds a nullable coupon list; FindDetailResult's coupon list instead starts empty.
 */
package com.ds.taitiao.result.mine

import com.ds.taitiao.bean.home.CouponBean

class CouponListResult {

    var couponList: List<CouponBean>? = null
}
