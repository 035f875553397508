/*
 * Province with nested cities, each holding districts; toString returns Gson JSON of the whole
 * tree.
 */
package com.ds.taitiao.bean

import com.google.gson.Gson

class ProvinceBean {
    var province_id :Long? = null
    var name :String? = null
    var cityList :List<CityBean>? = null

    override fun toString(): String {
        return Gson().toJson(this)
    }
}
