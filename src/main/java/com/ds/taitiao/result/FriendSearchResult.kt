/*
 * Holds a nullable friend list and a have_more integer defaulting to zero.
 */
package com.ds.taitiao.result

class FriendSearchResult {

    var friends: List<com.ds.taitiao.bean.mytiao.FriendBean>? = null
    var have_more: Int = 0
}
