/*
 * Holds user_id, id and content as public JVM fields, each null until one of the setters or a
 * direct field write assigns it.
 */
package com.ds.taitiao.param.mytiao

import com.ds.taitiao.common.BaseParam

class FindReplyParam : BaseParam() {
    /**
     * user_id : 11072667
     * id : 11072546
     * content : 11111
     */

    @JvmField
    var user_id: Long? = null
    @JvmField
    var id: Long? = null
    @JvmField
    var content: String? = null

    fun setUser_id(user_id: Long?) { this.user_id = user_id }
    fun setId(id: Long?) { this.id = id }
    fun setContent(content: String?) { this.content = content }
}
