/*
 * Holds a nullable JobDetailBean in job, null until assigned.
 */
package com.ds.taitiao.result.mine

import com.ds.taitiao.bean.mine.JobDetailBean

/**
 * 职业详情
 */
class JobDetailResult {
    var job: JobDetailBean? = null
}
