/*
 * Holds a nullable CompanyCertificateBean in user, null until assigned.
 */
package com.ds.taitiao.result.mine

import com.ds.taitiao.bean.mine.CompanyCertificateBean

/**
 * 企业认证返回信息
 */
class CompanyCertificateResult {
    var user: CompanyCertificateBean? = null
}
