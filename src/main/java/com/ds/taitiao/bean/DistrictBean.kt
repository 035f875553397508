/*
 * District id and name; toString returns the object as Gson JSON.
 */
package com.ds.taitiao.bean

import com.google.gson.Gson

class DistrictBean {
    var area_id :Long? = null
    var name :String? = null

    override fun toString(): String {
        return Gson().toJson(this)
    }
}
