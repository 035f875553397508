/*
 * Holds a nullable points list, with have_more and total_point both starting at zero.
 */
package com.ds.taitiao.result.mine

import com.ds.taitiao.bean.mine.IntegralBean

class IntegralResult {

    var have_more: Int = 0
    var total_point: Int = 0
    var points: List<IntegralBean>? = null
}
