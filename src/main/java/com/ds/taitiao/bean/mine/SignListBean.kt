/*
 * One entry with a nullable id, point count and time text.
 */
package com.ds.taitiao.bean.mine

class SignListBean {
    var id: Long? = null
    var point: Int? = null    // 积分数量
    var timeStr: String? = null    // 时间
}
