/*
 * Pairs a user_id with a publish_id; the secondary constructor requires both as non-null, while
 * the no-arg one leaves them null.
 */
package com.ds.taitiao.param.mytiao

import com.ds.taitiao.common.BaseParam

class SocialDetailParam() : BaseParam() {
    /**
     * user_id : 11072667
     * publish_id : 11072546
     */

    var user_id: Long? = null
    var publish_id: Long? = null

    constructor(user_id: Long, publish_id: Long) : this() {
        this.user_id = user_id
        this.publish_id = publish_id
    }
}
