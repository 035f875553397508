/*
 * Request fields for the express query: the shop's id and a province.
 */
package com.ds.taitiao.param.order

import com.ds.taitiao.common.BaseParam

class GetExpressParam : BaseParam() {
    var shop_id: String? = null
    var province: String? = null
}
