/*
 * Carries a nullable user_id and a page number that defaults to 0.
 */
package com.ds.taitiao.param.mine

import com.ds.taitiao.common.BaseParam

class GetSignListParam : BaseParam() {

    /**
     * user_id : 11072546
     * page : 1
     */

    var user_id: Long? = null
    var page: Int = 0
}
