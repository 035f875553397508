/*
 * Extends FindParam with comment content.
 */
package com.ds.taitiao.param.mytiao

class CommentFindParam(user_id: Long, find_id: Long, content: String) : FindParam(user_id, find_id) {
    /**
     * content : 12233
     */

    var content: String? = null

    /**
     * Runs after FindParam's constructor has set user_id and find_id, so all three fields are
     * filled once construction ends.
     */
    init {
        this.content = content
    }
}
