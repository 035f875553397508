package com.ds.taitiao.bean.mytiao

/**
 * All fields are nullable, so a reply without a given key keeps null there.
 */
class ReplyBean {
    /**
     * id : 8
     * user_id : 63
     * nick_name : user_a
     * content : 回复内容
     */

    var id: Long? = null
    var user_id: Long? = null
    var nick_name: String? = null
    var content: String? = null
}
