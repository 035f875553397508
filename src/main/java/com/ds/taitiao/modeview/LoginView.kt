/*
 * Login-screen callbacks for login, registration, Wx login and bind, Rongyun token and password
 * reset; errors carry a code and a message.
 */
package com.ds.taitiao.modeview

import com.ds.taitiao.bean.UserInfoBean

interface LoginView : BaseView {
    fun onLogin(bean: UserInfoBean)
    fun onLoginError(code: String, msg: String)
    fun onGetVCode()
    fun onRegister(bean: UserInfoBean)
    fun onWxLogin(bean: UserInfoBean)
    fun onWxBind(bean: UserInfoBean)
    fun onGetRongyunToken(token: String, bean: UserInfoBean)
    fun onResetPassword()
}
