/*
 * Base for the find requests: holds user_id and find_id as public JVM fields, offers Java-style
 * setters and prints itself as JSON; CommentFindParam and GetFindCommentParam inherit all of this.
 */
package com.ds.taitiao.param.mytiao

import com.ds.taitiao.common.BaseParam
import com.google.gson.Gson

open class FindParam() : BaseParam() {

    @JvmField
    var user_id: Long? = null

    @JvmField
    var find_id: Long? = null

    constructor(user_id: Long, find_id: Long) : this() {
        this.user_id = user_id
        this.find_id = find_id
    }

    /**
     * toJson(this) uses the runtime class, so a CommentFindParam also prints its content field;
     * null fields are dropped by Gson's default.
     */
    override fun toString(): String {
        return Gson().toJson(this)
    }

    fun setUser_id(user_id: Long?) { this.user_id = user_id }
    fun setFind_id(find_id: Long?) { this.find_id = find_id }
}
