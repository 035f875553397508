/*
 * Holds a nullable JobCertificateBean in user, null until assigned.
 */
package com.ds.taitiao.result.mine

import com.ds.taitiao.bean.mine.JobCertificateBean

/**
 * 工作认证返回信息
 */
class JobCertificateResult {
    var user: JobCertificateBean? = null
}
