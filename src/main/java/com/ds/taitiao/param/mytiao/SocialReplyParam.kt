/*
 * Holds reply parameters: user, publish item and content. @JvmField makes them plain Java fields
 * without generated accessors, so the setters below are written by hand.
 */
package com.ds.taitiao.param.mytiao

import com.ds.taitiao.common.BaseParam

class SocialReplyParam : BaseParam() {
    @JvmField
    var user_id : Long? = null
    @JvmField
    var publish_id : Long? = null
    @JvmField
    var content : String? = null

    fun setUser_id(user_id: Long?) { this.user_id = user_id }
    fun setPublish_id(publish_id: Long?) { this.publish_id = publish_id }
    fun setContent(content: String?) { this.content = content }
}
