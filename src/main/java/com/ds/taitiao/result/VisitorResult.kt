/*
 * Holds a nullable visitor bean list and an Int have_more starting at zero.
 */
package com.ds.taitiao.result

import com.ds.taitiao.bean.mine.VisitorListBean

class VisitorResult {

    var visitList: List<VisitorListBean>? = null
    var have_more = 0
}
