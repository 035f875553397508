/*
 * Request fields for one shop's information: the user, the shop and a page.
 */
package com.ds.taitiao.param

import com.ds.taitiao.common.BaseParam

class GetShopInfoParam : BaseParam() {
    var userid: String? = null
    var shopid: String? = null
    var page: Int? = null
}
