/*
 * Request fields for paying an order. User, address, coupons and pay type are shared, followed by
 * the normal order's cart fields or the special order's goods and collage fields.
 */
package com.ds.taitiao.param

import com.ds.taitiao.common.BaseParam

class PayOrderParam : BaseParam() {
    var userid: String? = null
    var pusher_id: Long? = null
    var addressid: String? = null
    var couponids: String? = null
    var paytype: String? = null
    // 普通订单
    var isshopcart: String? = null
    var jsoninfo: String? = null
    // 特殊订单
    var type: String? = null
    var goods_id: String? = null
    var remark: String? = null
    var collage_order_id: String? = null
    var is_start: Int? = null
}
