/*
 * Holds the user, goods and collage ids for a goods-detail request; toString turns the object into
 * Gson JSON.
 */
package com.ds.taitiao.param

import com.ds.taitiao.common.BaseParam
import com.google.gson.Gson

class GetGoodDetailParam : BaseParam() {
    /**
     * user_id : 39
     * id : 1
     */

    var user_id: String? = null
    var id: String? = null
    var collage_id: String? = null


    override fun toString(): String {
        return Gson().toJson(this)
    }
}
