/*
 * Carries a user_id, a search keyword and a page number that starts at 0.
 */
package com.ds.taitiao.param.mytiao

import com.ds.taitiao.common.BaseParam

class FindSearchParam() : BaseParam() {
    /**
     * user_id : 11072546
     * keyword : 11
     * page : 1
     */

    var user_id: Long? = null
    var keyword: String? = null
    var page: Int = 0

    /**
     * Fills all three at once; user_id and keyword must be non-null here, though the no-arg
     * constructor leaves them null.
     */
    constructor(user_id: Long, keyword: String, page: Int) : this() {
        this.user_id = user_id
        this.keyword = keyword
        this.page = page
    }
}
