/*
 * Company-certificate view callbacks for editability, a nullable card image path, filling in
 * details and finishing itself.
 */
package com.ds.taitiao.modeview.mine

import com.ds.taitiao.bean.mine.CompanyCertificateBean
import com.ds.taitiao.modeview.BaseView

/**
 * @description: 商家公司附加信息
 */
interface ICertificateCompanyActivity : BaseView{
    fun setEditable(isEditable: Boolean)
    fun setCardImage(path: String?)
    fun setCertificateInfo(detail: CompanyCertificateBean)
    fun finishSelf()
}
