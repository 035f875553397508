/*
 * Carries a user_id, which the secondary constructor can set, and a nullable page that stays null
 * unless assigned.
 */
package com.ds.taitiao.param.mine

import com.ds.taitiao.common.BaseParam

class UserParam() : BaseParam() {


    var user_id: Long? = null
    var page: Int? = null

    constructor(user_id: Long?) : this() {
        this.user_id = user_id
    }
}
