/*
 * Serializable address. id is a nullable Long, and defult_flg reads as 0 until it is set.
 */
package com.ds.taitiao.bean.mine

import java.io.Serializable

class AddressBean : Serializable {
    var id: Long? = null
    var name: String? = null
    var mobile: String? = null
    var province: String? = null
    var city: String? = null
    var area: String? = null
    var address: String? = null
    var defult_flg: Int = 0 // 1 默认地址
}
