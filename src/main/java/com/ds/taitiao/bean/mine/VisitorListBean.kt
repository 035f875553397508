/*
 * Groups a nullable list of VisitorBean entries under one nullable timeStr.
 */
package com.ds.taitiao.bean.mine

class VisitorListBean {
    var timeStr: String? = null
    var users: List<VisitorBean>? = null
}
