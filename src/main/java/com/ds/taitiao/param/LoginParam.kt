/*
 * Builds the login request and renders it as Gson JSON through toString. The empty constructor
 * leaves every field null for callers to fill.
 */
package com.ds.taitiao.param

import com.ds.taitiao.common.BaseParam
import com.google.gson.Gson

class LoginParam : BaseParam {

    /**
     * login_account
     * password : MD5 applied three times
     */
    var login_account: String? = null
    var password: String? = null
    var access_token: String? = null
    var wechat_openid: String? = null
    var security_code: String? = null

    constructor()

    constructor(login_account: String?, password: String?) {
        this.login_account = login_account
        // The nested calls run innermost first, so the stored value is MD5(MD5(MD5(password))),
        // hashed only by this constructor.
        this.password = com.ds.taitiao.common.CommonUtils.MD5(
            com.ds.taitiao.common.CommonUtils.MD5(
                com.ds.taitiao.common.CommonUtils.MD5(
                    password
                )
            )
        )
    }


    override fun toString(): String {
        return Gson().toJson(this)
    }

}
