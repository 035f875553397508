/*
 * Holds user_id, find_id, publish_id and content as public JVM fields, each null until set, so a
 * comment can carry either a find_id or a publish_id.
 */
package com.ds.taitiao.param.mytiao

import com.ds.taitiao.common.BaseParam

class SendCommentParam : BaseParam() {


    /**
     * content : 12
     * find_id : 1
     * publish_id : 1
     * user_id : 1
     */
    @JvmField
    var user_id: Long? = null
    @JvmField
    var find_id: Long? = null
    @JvmField
    var publish_id: Long? = null
    @JvmField
    var content: String? = null

    fun setUser_id(user_id: Long?) { this.user_id = user_id }
    fun setFind_id(find_id: Long?) { this.find_id = find_id }
    fun setPublish_id(publish_id: Long?) { this.publish_id = publish_id }
    fun setContent(content: String?) { this.content = content }
}
