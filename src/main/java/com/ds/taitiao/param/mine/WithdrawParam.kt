/*
 * Holds a user_id, a money amount as a Double and a type code, all null until set.
 */
package com.ds.taitiao.param.mine

import com.ds.taitiao.common.BaseParam

class WithdrawParam : BaseParam() {


    /**
     * user_id : 3
     * money : 3
     * type : 3
     */

    var user_id: Long? = null
    var money: Double? = null
    var type: Int? = null
}
