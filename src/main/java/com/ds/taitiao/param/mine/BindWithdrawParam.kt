/*
 * Holds a withdrawal-account binding: user, Int type and bank type, account, holder name and bank
 * name. open_id is kept as its own field, and every field starts null.
 */
package com.ds.taitiao.param.mine

import com.ds.taitiao.common.BaseParam

class BindWithdrawParam : BaseParam() {
    /**
     * user_id : 1
     * type : 1
     * account
     * bank_type : 0
     * name
     * bank_name : {"open_id":"openid123123"}或null（银行名称）
     */

    var user_id: Long? = null
    var type: Int? = null
    var account: String? = null
    var bank_type: Int? = null
    var name: String? = null
    var bank_name: String? = null
    var open_id: String? = null

}
