/*
 * Holds user_id and publish_id as plain JVM fields; @JvmField stops Kotlin generating accessors,
 * so the hand-written setters below do not clash with them.
 */
package com.ds.taitiao.param.mytiao

import com.ds.taitiao.common.BaseParam

class CollectionSocialParam : BaseParam() {
    /**
     * user_id : 11072667
     * publish_id : 11072546
     */

    @JvmField
    var user_id: Long? = null
    @JvmField
    var publish_id: Long? = null

    fun setUser_id(user_id: Long?) { this.user_id = user_id }
    fun setPublish_id(publish_id: Long?) { this.publish_id = publish_id }
}
