/*
 * Holds user_id, publish_id and page as public JVM fields, settable either through the secondary
 * constructor or one at a time through the setters.
 */
package com.ds.taitiao.param.mytiao

import com.ds.taitiao.common.BaseParam

class GetSocialCommentParam() : BaseParam() {
    /**
     * user_id : 11072667
     * publish_id : 11072546
     * page : 1
     */

    @JvmField
    var user_id: Long? = null
    @JvmField
    var publish_id: Long? = null
    @JvmField
    var page: Int? = null

    /**
     * Takes all three as non-null values, so a comment page built this way never carries a null
     * field.
     */
    constructor(user_id: Long, publish_id: Long, page: Int) : this() {
        this.user_id = user_id
        this.publish_id = publish_id
        this.page = page
    }

    fun setUser_id(user_id: Long?) { this.user_id = user_id }
    fun setPublish_id(publish_id: Long?) { this.publish_id = publish_id }
    fun setPage(page: Int?) { this.page = page }
}
