/*
 * Pairs a look_id with a user_id, both null by default; the secondary constructor sets them in one
 * call, and look_id may be null there while user_id must not be.
 */
package com.ds.taitiao.param.mine

import com.ds.taitiao.common.BaseParam

class GetProfileParam() : BaseParam() {
    /**
     * user_id : 11072546
     * look_id : 11072667
     */


    var look_id: Long? = null
    var user_id: Long? = null

    constructor(look_id: Long?, user_id: Long) : this() {
        this.look_id = look_id
        this.user_id = user_id
    }
}
