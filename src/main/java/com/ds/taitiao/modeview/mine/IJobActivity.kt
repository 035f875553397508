/*
 * Job view callbacks receiving a non-null JobInfoBean and a non-null list of JobListBean.
 */
package com.ds.taitiao.modeview.mine

import com.ds.taitiao.bean.mine.JobInfoBean
import com.ds.taitiao.bean.mine.JobListBean
import com.ds.taitiao.modeview.BaseView

/**
 * @Description:    IJobActivity
 */
interface IJobActivity : BaseView {
    fun setJobInfo(info:JobInfoBean)
    fun setJobList(jobList:List<JobListBean>)
}
