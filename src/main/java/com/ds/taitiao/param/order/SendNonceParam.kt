/*
 * Order request parameters: order id, price and nonce, all as nullable strings.
 */
package com.ds.taitiao.param.order

import com.ds.taitiao.common.BaseParam

class SendNonceParam : BaseParam() {
    var orderid : String? = null
    var price : String? = null
    var nonce : String? = null
}
