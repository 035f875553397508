/*
 * Holds user_id and coupon_ids as nullable strings, unlike the Long user_id used by every other
 * class here.
 */
package com.ds.taitiao.param.mytiao

import com.ds.taitiao.common.BaseParam

class ReceiveCouponParam : BaseParam() {


    /**
     * user_id : 11072546
     * coupon_ids : 11072546
     */

    var user_id: String? = null
    var coupon_ids: String? = null
}
