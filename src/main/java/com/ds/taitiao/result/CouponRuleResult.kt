package com.ds.taitiao.result

/**
 * The coupon rules, as HTML in name.
 */
class CouponRuleResult {
    var name: String? = null
}
