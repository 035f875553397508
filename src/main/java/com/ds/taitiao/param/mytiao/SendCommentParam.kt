package com.ds.taitiao.param.mytiao

import com.ds.taitiao.common.BaseParam

class SendCommentParam : BaseParam() {


    /**
     * content : 12
     * find_id : 1
     * publish_id : 1
     * user_id : 1
     */
    var user_id: Long? = null
    var find_id: Long? = null
    var publish_id: Long? = null
    var content: String? = null
}
