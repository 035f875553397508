/*
 * A Serializable shop record; id and is_look default to 0, the strings to null.
 */
package com.ds.taitiao.bean.tiaoji

import java.io.Serializable

class ShopInfoBean : Serializable {
    var id: Int = 0
    var name: String? = null
    var pic_url: String? = null
    var logo_url: String? = null
    var introduce: String? = null
    var is_look: Int = 0 // 1 已关注
    var rongyun_id: String? = null
}
