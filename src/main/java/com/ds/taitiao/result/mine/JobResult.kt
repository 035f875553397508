/*
 * Holds a nullable job list and a nullable JobInfoBean setting.
 */
package com.ds.taitiao.result.mine

import com.ds.taitiao.bean.mine.JobInfoBean
import com.ds.taitiao.bean.mine.JobListBean

class JobResult {

    var jobs: List<JobListBean>? = null
    var setting: JobInfoBean? = null
}
