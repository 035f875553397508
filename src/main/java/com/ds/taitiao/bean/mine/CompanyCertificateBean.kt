/*
 * Holds one company certificate record; only is_pass is non-null, defaulting to 0, and every other
 * field starts null.
 */
package com.ds.taitiao.bean.mine

class CompanyCertificateBean {
    var id: Long? = null
    var card_code: String? = null
    var corporate: String? = null
    var company_pic: String? = null
    var company_name: String? = null
    var user_id: Long? = null
    var back_reason: String? = null
    var is_pass: Int = 0
}
