/*
 * Name-certificate view callbacks for editability, filling in details and finishing, plus
 * setCardPic, which takes a nullable path and an int picType.
 */
package com.ds.taitiao.modeview.mine

import com.ds.taitiao.bean.mine.NameCertificateBean
import com.ds.taitiao.modeview.BaseView

/**
 * @description: 商家实名信息
 */
interface ICertificateNameActivity : BaseView {
    fun setEditable(isEditable: Boolean)
    fun setDetail(detail: NameCertificateBean)
    fun setCardPic(path: String?, picType: Int)
    fun finishSelf()

    /**
     * Four distinct card picture codes, 1 to 4, of the same Int type as picType.
     */
    companion object {
        const val CARD_UP = 1
        const val CARD_DOWN = 2
        const val CAR_UP_WITH_PEOPLE = 3
        const val OTHER = 4
    }
}
