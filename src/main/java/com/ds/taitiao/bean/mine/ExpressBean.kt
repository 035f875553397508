/*
 * Holds three nullable strings, ftime, time and context, all starting null.
 */
package com.ds.taitiao.bean.mine

class ExpressBean {
    var ftime: String? = null
    var time: String? = null
    var context: String? = null
}
