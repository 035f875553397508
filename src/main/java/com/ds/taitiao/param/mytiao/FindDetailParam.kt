/*
 * Carries a user_id and a find_id, either of which may be null, and renders itself as JSON from
 * toString.
 */
package com.ds.taitiao.param.mytiao

import com.ds.taitiao.common.BaseParam
import com.google.gson.Gson

class FindDetailParam() : BaseParam() {
    var user_id: Long? = null

    var find_id: Long? = null

    constructor(user_id: Long?, find_id: Long?) : this() {
        this.user_id = user_id
        this.find_id = find_id
    }

    /**
     * Gson omits null fields by default, so an unset find_id is left out rather than written as
     * null.
     */
    override fun toString(): String {
        return Gson().toJson(this)
    }
}
