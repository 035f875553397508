/*
 * Adds a nullable page to FindParam; built through the no-arg constructor, so user_id and find_id
 * stay null until set.
 */
package com.ds.taitiao.param.mytiao

class GetFindCommentParam : FindParam() {
    /**
     * page : 1
     */

    @JvmField
    var page: Int? = null

    fun setPage(page: Int?) { this.page = page }
}
