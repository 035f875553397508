/*
 * One visitor record whose fields are all nullable and start null.
 */
package com.ds.taitiao.bean.mine

class VisitorBean {
    var id: Long? = null
    var protrait: String? = null
    var nick_name: String? = null
    var add_time: String? = null
    var timeStr: String? = null
}
