/*
 * Verification-code and phone-binding callbacks; the binding result may be null.
 */
package com.ds.taitiao.modeview

import com.ds.taitiao.result.UserInfoResult

interface BindPhoneView:BaseView {
    fun onGetVCode()
    fun bindPhone(bean: UserInfoResult?)
}
