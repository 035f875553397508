/*
 * Carries a mobile number, its security code and a user id. The three-argument constructor stores
 * vCode as security_code and userId as user_id.
 */
package com.ds.taitiao.param.mine

import com.ds.taitiao.common.BaseParam

class CheckMobile : BaseParam {
    /**
     * mobile
     * security_code : 1234
     * user_id : 1
     */

    var mobile: String? = null
    var security_code: String? = null
    var user_id: Long? = null

    constructor()

    constructor(mobile: String?, vCode: String?, userId: Long?) {
        this.mobile = mobile
        this.security_code = vCode
        this.user_id = userId
    }
}
