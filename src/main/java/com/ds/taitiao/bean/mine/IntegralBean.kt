/*
 * Points record holder; point is a nullable Int yet starts at 0, not null.
 */
package com.ds.taitiao.bean.mine

class IntegralBean {
    var id :Long? = null
    var type :Int = 0
    var point :Int? = 0
    var content :String? = null
    var add_time :String? = null
}
