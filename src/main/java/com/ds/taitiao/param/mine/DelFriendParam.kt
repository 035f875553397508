/*
 * Names a user and the friend to remove. The empty constructor leaves both null, and the second
 * sets both.
 */
package com.ds.taitiao.param.mine

import com.ds.taitiao.common.BaseParam

class DelFriendParam : BaseParam {
    /**
     * user_id : 16
     * friend_id : 16
     */

    var user_id: Long? = null
    var friend_id: Long? = null


    constructor()

    constructor(userId: Long?, friendId: Long?) {
        this.user_id = userId
        this.friend_id = friendId
    }


}
