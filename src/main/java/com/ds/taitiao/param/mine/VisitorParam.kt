/*
 * Carries a user_id and a page, both nullable; the secondary constructor sets the two at once, and
 * either argument may be null.
 */
package com.ds.taitiao.param.mine

import com.ds.taitiao.common.BaseParam

class VisitorParam() : BaseParam() {
    /**
     * user_id : 11072546
     * page : 1
     */

    var user_id: Long? = null
    var page: Int? = null

    constructor(user_id: Long?, page: Int?) : this() {
        this.user_id = user_id
        this.page = page
    }
}
