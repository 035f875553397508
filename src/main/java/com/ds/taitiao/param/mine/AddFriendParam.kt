/*
 * Holds the user id and friend id, both nullable Longs, for adding a friend.
 */
package com.ds.taitiao.param.mine

import com.ds.taitiao.common.BaseParam

class AddFriendParam : BaseParam() {
    /**
     * user_id : 1
     * friend_id : 1
     */

    var user_id: Long? = null
    var friend_id: Long? = null

}
