/*
 * One job list entry: an id plus the summary strings, all nullable and starting null.
 */
package com.ds.taitiao.bean.mine

class JobListBean {
    var id: Long? = null
    var name: String? = null
    var salary_range: String? = null
    var address: String? = null
    var education: String? = null
    var work_years: String? = null
}
