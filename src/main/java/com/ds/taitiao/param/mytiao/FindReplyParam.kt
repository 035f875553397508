package com.ds.taitiao.param.mytiao

import com.ds.taitiao.common.BaseParam

class FindReplyParam : BaseParam() {
    /**
     * user_id : 11072667
     * id : 11072546
     * content : 11111
     */

    var user_id: Long? = null
    /**
     * All fields are nullable, and none is set by a constructor.
     */
    var id: Long? = null
    var content: String? = null
}
