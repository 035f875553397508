/*
 * Holds a nullable NameCertificateBean in user, null until assigned.
 */
package com.ds.taitiao.result.mine

import com.ds.taitiao.bean.mine.NameCertificateBean

class NameCertificateResult {
    var user: NameCertificateBean? = null
}
