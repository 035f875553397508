/*
 * Callbacks a view implements for automatic login, failure and Rongyun token delivery.
 */
package com.ds.taitiao.modeview

import com.ds.taitiao.bean.UserInfoBean

interface AutoLoginView : BaseView {
    fun autoLogin(bean: UserInfoBean)
    fun autoLoginFail()
    fun onGetRongyunToken(token: String, bean: UserInfoBean)
}
