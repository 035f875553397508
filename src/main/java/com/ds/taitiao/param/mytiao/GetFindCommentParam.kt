package com.ds.taitiao.param.mytiao

/**
 * Inherits user_id and find_id from FindParam through its no-arg constructor.
 */
class GetFindCommentParam : FindParam() {
    /**
     * page : 1
     */

    var page: Int? = null
}
