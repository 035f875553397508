/*
 * Carries a user id and the attended user's id, set empty or via the secondary constructor.
 */
package com.ds.taitiao.param.user

import com.ds.taitiao.common.BaseParam

class AttentionParam() : BaseParam() {
    var user_id : Long? = null
    var attend_id : Long? = null

    constructor(userId : Long, attendId : Long) : this() {
        user_id = userId
        attend_id = attendId
    }
}
