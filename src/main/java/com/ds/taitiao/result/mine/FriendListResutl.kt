/*
 * Holds nullable FriendBean users, with have_more and count both starting at zero.
 */
package com.ds.taitiao.result.mine

import com.ds.taitiao.bean.mine.FriendBean

class FriendListResutl {

    var have_more: Int =  0
    var count: Int =  0
    var users: List<FriendBean>? =  null
}
