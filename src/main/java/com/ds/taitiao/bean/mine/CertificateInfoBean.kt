/*
 * Carries a user id plus three Int auth fields, each defaulting to 0.
 */
package com.ds.taitiao.bean.mine

class CertificateInfoBean {
    var user_id: Long? = null
    var user_auth: Int = 0
    var job_auth: Int = 0
    var company_auth: Int = 0
}
