/*
 * Holds a nullable CertificateInfoBean in user, null until assigned.
 */
package com.ds.taitiao.result.mine

import com.ds.taitiao.bean.mine.CertificateInfoBean

class CertificateInfoResult {

    var user: CertificateInfoBean? = null
}
