/*
 * City with its districts; toString returns Gson JSON of the whole object, districts included.
 */
package com.ds.taitiao.bean

import com.google.gson.Gson

class CityBean {
    var city_id :Long? = null
    var name :String? = null
    var areaList :List<DistrictBean>? = null

    override fun toString(): String {
        return Gson().toJson(this)
    }
}
