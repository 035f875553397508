package com.ds.taitiao.bean.mine

/**
 * Holds one job's details as nullable strings, all starting null and set by callers.
 */
class JobDetailBean {
    var name: String? = null
    var salary_range: String? = null
    var address: String? = null
    var education: String? = null
    var work_years: String? = null
    var skills: String? = null;
    var content: String? = null;
}
