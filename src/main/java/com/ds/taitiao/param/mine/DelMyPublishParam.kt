/*
 * Names the user and the published item to delete. Both fields are @JvmField, so Kotlin generates
 * no setters and the two shown are written by hand.
 */
package com.ds.taitiao.param.mine

import com.ds.taitiao.common.BaseParam

class DelMyPublishParam:BaseParam() {

    /**
     * user_id : 1231321
     * publish_id : 1
     */

    @JvmField
    var user_id: Long? = null
    @JvmField
    var publish_id: Long? = null

    fun setUser_id(user_id: Long?) { this.user_id = user_id }
    fun setPublish_id(publish_id: Long?) { this.publish_id = publish_id }
}
