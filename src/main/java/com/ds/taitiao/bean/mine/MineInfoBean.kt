/*
 * Gathers the user's profile, order, social and points counts; every Int defaults to 0, while only
 * user_id, nick_name and protrait can be null.
 */
package com.ds.taitiao.bean.mine

class MineInfoBean {
    var user_id: Long? = null
    var points: Int = 0
    var role: Int = 0
    var is_company: Int = 0
    var nick_name: String? = null
    var protrait: String? = null

    var wait_pay_order: Int = 0
    var wait_send_order: Int = 0
    var wait_get_order: Int = 0
    var wait_comment_order: Int = 0
    var back_order: Int = 0

    var fans: Int = 0
    var friends: Int = 0
    var looks: Int = 0
}
