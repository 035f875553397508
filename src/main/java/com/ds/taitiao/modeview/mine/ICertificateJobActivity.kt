/*
 * Job-certificate view callbacks for filling in details, a nullable card image path, finishing and
 * editability.
 */
package com.ds.taitiao.modeview.mine

import com.ds.taitiao.bean.mine.JobCertificateBean
import com.ds.taitiao.modeview.BaseView

/**
 * @description:商家职位附加信息
 */
interface ICertificateJobActivity : BaseView {
    fun setCertificateInfo(detail: JobCertificateBean)
    fun setCardImage(path: String?)
    fun finishSelf()
    fun setEditable(isEditable: Boolean)
}
