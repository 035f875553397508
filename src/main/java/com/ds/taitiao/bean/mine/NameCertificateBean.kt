/*
 * Plain mutable holder of nullable text and id fields, plus an integer is_pass that starts at 0.
 */
package com.ds.taitiao.bean.mine

class NameCertificateBean {
    var back_reason: String? = null
    var id: Long? = null
    var user_id: Long? = null
    var real_name: String? = null
    var id_code: String? = null
    var id_front: String? = null
    var id_back: String? = null
    var hand_hold: String? = null
    var is_pass: Int = 0
}
