/*
 * Two-step email change view for switching and querying the step, updating code texts, toggling
 * the send and bind controls, and a done callback; the companion's codes 0 and 1 name the steps.
 */
package com.ds.taitiao.modeview.mine

import com.ds.taitiao.modeview.BaseView

/**
 * @Description:    IChangeEmailActivity
 */
interface IChangeEmailActivity :BaseView{
    fun switchTo(which:Int)
    fun getCurrentStep():Int
    fun setBindCodeText(text:String)
    fun setVCodeText(text:String)
    fun enableSendVCode(isEnable:Boolean)
    fun enableBindVCode(isEnable:Boolean)
    fun onBindDone(phone:String)
    companion object{
        const val VERIFY_EMAIL = 0
        const val BIND_NEW_EMAIL = 1
    }
}
