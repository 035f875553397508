/*
 * Mine fragment callbacks for user info, the first-load flag, the login button and clearing unread
 * messages; the companion defines four distinct int codes, 0 to 3.
 */
package com.ds.taitiao.modeview.mine

import com.ds.taitiao.bean.mine.MineInfoBean
import com.ds.taitiao.modeview.BaseView

/**
 * @description: 个人信息碎片接口类
 */
interface IMineFragment : BaseView {
    fun setUserInfo(userInfo: MineInfoBean)
    fun setFirstLoad(isFirstLoad: Boolean)
    fun setShowLoginButton()
    fun clearUnreadMessage()

    companion object{
        const val NORMAL = 0
        const val PUSHER = 1
        const val PROFESIONAL = 2
        const val PUSHER_PRO = 3
    }
}
