/*
 * User summary with id, nickname, picture URL and is_look flag; toString gives Gson JSON.
 */
package com.ds.taitiao.bean

import com.google.gson.Gson

class FindUserInfoBean {
    var user_id :Long? = null
    var nick_name :String? = null
    var pic_url :String? = null
    var is_look :Int? = null

    override fun toString(): String {
        return Gson().toJson(this)
    }
}
