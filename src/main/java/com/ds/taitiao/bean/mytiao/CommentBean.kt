/*
 * Open class holding one comment and its nested ReplyBean replies, with toString giving JSON.
 */
package com.ds.taitiao.bean.mytiao

import com.google.gson.Gson

open class CommentBean {
    var id: Long? = null
    var content: String? = null
    var add_time: String? = null
    var timeStr: String? = null
    var nick_name: String? = null
    var protrait: String? = null
    var user_id: Long? = null
    var is_like: Int? = null
    var have_more: Int =0 // 是否展示更多
    var second_comments: List<ReplyBean>? = null  // 回复数据


    /**
     * A new Gson instance is built on every call, and the whole object, replies included, is
     * serialized.
     */
    override fun toString(): String {
        return Gson().toJson(this)
    }
}
