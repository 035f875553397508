package com.ds.taitiao.bean.home

import java.io.Serializable

/**
 * Serializable so coupons can be passed as Intent extras, as the shop_name note below relies on.
 */
open class CouponBean : Serializable {

    var id: Long = 0              // 通用--------------------------------------
    var shop_id: String? = null  // 通用
    var full: String? = null     // 通用

    var type: Int = 0             // Detail:满减券 vs 商品券 vs 品类券 vs 非品类券 vs 领取列表/商品--------
    /**
     * Maps type 1..7 to order 1,4,5,7,6,2,3, e.g. type 2 gives 4; other values pass through. Read
     * from the current type each time.
     */
    val sortType: Int get() = if (type == 1) {
        1
    } else if (type == 2) {
        4
    } else if (type == 3) {
        5
    } else if (type == 4) {
        7
    } else if (type == 5) {
        6
    } else if (type == 6) {
        2
    } else if (type == 7) {
        3
    } else {
        type
    }
    var is_receive: Int = 0       // Detail:优惠券是否已领取--------------------
    var value_id: String = ""     // 商品 或 品类--------------------------------
    var classify_name: String? = null // 品类 或 非品类-----------------------

    var cut: String? = null        // 满减-----------------------------------
    @JvmField
    var is_used: Int = 0          // Coupon:优惠券是否已使用 is_used使用状态 0为可使用 已过期也会有状态----
    var canUse: Boolean = true    // Selected:本地确定当前优惠券是否可以被使用
    var start_time: Long? = null  // 优惠券开始使用时间 毫秒级------------------
    var end_time: Long? = null  // 优惠券结束使用时间 毫秒级------------------
    var send_time: Long? = null   // 优惠券发放时间 毫秒级---------------------

    //Intent带参-----------仅领取优惠券页面进入
    var shop_name: String? = null

    //Selected中使用
    var isSelect: Boolean = false

    fun is_used() = is_used
    fun set_used(is_used: Int) { this.is_used = is_used }

}
