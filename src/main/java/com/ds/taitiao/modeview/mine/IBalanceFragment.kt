/*
 * Balance fragment callbacks for the payment type and for nullable bind info; the companion
 * defines three distinct pay-type int codes, 1 to 3.
 */
package com.ds.taitiao.modeview.mine

import com.ds.taitiao.bean.mine.BindInfoBean
import com.ds.taitiao.modeview.BaseView

/**
 * @Description:    IBalanceFragment
 */
interface IBalanceFragment:BaseView {
    fun setPayType(type:Int)
    fun setBindInfo(bindInfo: BindInfoBean?)
    companion object{
        const val PAY_WITH_WECHAT = 1
        const val PAY_WITH_ALIPAY = 2
        const val PAY_WITH_BANK = 3
    }
}
