/*
 * Holds one job certificate record; is_pass defaults to 0, and other fields to null.
 */
package com.ds.taitiao.bean.mine

class JobCertificateBean {
    var id: Long? = null
    var job_pic: String? = null
    var user_id: Long? = null
    var back_reason: String? = null
    var is_pass: Int = 0
}
