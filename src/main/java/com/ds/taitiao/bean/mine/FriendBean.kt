/*
 * Friend entry holder; role and is_pass default to 0, and the others to null.
 */
package com.ds.taitiao.bean.mine

class FriendBean {
    var id: Long? = null
    var protrait: String? = null
    var nick_name: String? = null
    var role: Int = 0
    var is_pass: Int = 0
}
