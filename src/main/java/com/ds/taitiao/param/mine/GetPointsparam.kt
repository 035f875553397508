/*
 * Carries a nullable user_id and a page number that starts at 0 instead of null.
 */
package com.ds.taitiao.param.mine

import com.ds.taitiao.common.BaseParam

class GetPointsparam : BaseParam() {

    /**
     * user_id : 11072546
     * page : 1
     */

    var user_id: Long? = null
    var page: Int = 0
}
