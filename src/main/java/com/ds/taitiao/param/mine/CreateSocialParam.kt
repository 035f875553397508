/*
 * Holds a user id and social text, set either through the two-argument constructor or field by
 * field after the empty one.
 */
package com.ds.taitiao.param.mine

import com.ds.taitiao.common.BaseParam

class CreateSocialParam : BaseParam {

    /**
     * user_id : 16
     * social : sary tyu
     */

    var user_id: Long? = null
    var social: String? = null

    constructor()

    constructor(userId: Long?, social: String?) {
        this.user_id = userId
        this.social = social
    }

}
