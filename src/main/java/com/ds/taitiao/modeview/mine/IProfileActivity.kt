/*
 * Callbacks a profile screen implements to show a ProfileBean and to close, either returning a
 * user id or not.
 */
package com.ds.taitiao.modeview.mine

import com.ds.taitiao.bean.ProfileBean
import com.ds.taitiao.modeview.BaseView

interface IProfileActivity : BaseView {
    fun setUserInfo(userInfo: ProfileBean)

    fun finishSelfWithResult(userId: Long)

    fun finishSelf()
}
