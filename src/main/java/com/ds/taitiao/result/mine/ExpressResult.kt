/*
 * Holds a nullable express list plus nullable express code and name strings.
 */
package com.ds.taitiao.result.mine

import com.ds.taitiao.bean.mine.ExpressBean

class ExpressResult {

    var expressList: List<ExpressBean>? = null
    var express_code: String? = null
    var express_name: String? = null
}
