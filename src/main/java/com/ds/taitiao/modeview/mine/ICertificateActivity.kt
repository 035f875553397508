/*
 * One callback delivering a non-null CertificateInfoBean to the certificate view.
 */
package com.ds.taitiao.modeview.mine

import com.ds.taitiao.bean.mine.CertificateInfoBean
import com.ds.taitiao.modeview.BaseView

/**
 * @description: 商家认证
 */
interface ICertificateActivity : BaseView {
    fun setCertificateInfo(data: CertificateInfoBean)
}
