/*
 * Requests a user's balance list; page defaults to 0, never null.
 */
package com.ds.taitiao.param.mine

import com.ds.taitiao.common.BaseParam

class GetBalanceListParam : BaseParam() {
    /**
     * user_id : 16
     * page : 0
     */
    var user_id:Long?=null
    var page:Int=0
}
