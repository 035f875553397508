/*
 * Holds a nullable publish list and a nullable have_more integer.
 */
package com.ds.taitiao.result

import com.ds.taitiao.bean.mytiao.FriendPublishBean

class FriendListResult {
    var publish : List<FriendPublishBean>? = null
    var have_more : Int? = null
}
