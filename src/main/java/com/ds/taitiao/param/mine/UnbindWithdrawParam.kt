/*
 * Holds a nullable type code and a nullable user_id, both null until assigned.
 */
package com.ds.taitiao.param.mine

import com.ds.taitiao.common.BaseParam

class UnbindWithdrawParam : BaseParam() {


    /**
     * type : 3
     * user_id : 3
     */

    var type: Int? = null
    var user_id: Long? = null
}
