/*
 * Carries a user_id, a social_classify_id and a page number that starts at 0.
 */
package com.ds.taitiao.param.mytiao

import com.ds.taitiao.common.BaseParam

class GetSocialListParam() : BaseParam() {
    /**
     * user_id : 11072546
     * social_classify_id : 1
     * page : 1
     */

    var user_id: Long? = null
    var social_classify_id: Long? = null
    var page: Int = 0


    /**
     * page defaults to 0, so calling this with only the two ids gives page 0, the same value the
     * no-arg constructor leaves.
     */
    constructor(user_id: Long, social_classify_id: Long, page: Int = 0) : this() {
        this.user_id = user_id
        this.social_classify_id = social_classify_id
        this.page = page
    }
}
