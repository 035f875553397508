/*
 * Serializable holder for province, city and district strings, all nullable and null at first.
 */
package com.ds.taitiao.bean.mine

import java.io.Serializable

class CityEditBean : Serializable {
    var city: String? = null
    var district: String? = null
    var province: String? = null
}
