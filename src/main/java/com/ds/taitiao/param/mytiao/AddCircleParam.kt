/*
 * Binds a user_id to a social_classify_ids string; the secondary constructor takes both as
 * non-null, while the no-arg one leaves them null.
 */
package com.ds.taitiao.param.mytiao

import com.ds.taitiao.common.BaseParam

class AddCircleParam() : BaseParam() {

    var user_id: Long? = null

    var social_classify_ids: String? = null

    constructor(user_id: Long, social_classify_ids: String) : this() {
        this.user_id = user_id
        this.social_classify_ids = social_classify_ids
    }

}
