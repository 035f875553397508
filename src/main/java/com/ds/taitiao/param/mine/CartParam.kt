/*
 * Request fields for a cart change: the user, the goods and a quantity.
 */
package com.ds.taitiao.param.mine

import com.ds.taitiao.common.BaseParam

class CartParam : BaseParam() {
    var user_id: String? = null
    var goods_id: String? = null
    var num: Int? = null
}
