/*
 * One callback delivering a non-null JobDetailBean to the job detail view.
 */
package com.ds.taitiao.modeview.mine

import com.ds.taitiao.bean.mine.JobDetailBean
import com.ds.taitiao.modeview.BaseView

/**
 * @Description:    IJobDetailActivity
 */
interface IJobDetailActivity :BaseView {
    fun setJobDetail(jobDetail: JobDetailBean)
}
