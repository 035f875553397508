/*
 * Shows one job's details. initViews passes the id read from the intent to the presenter, and
 * setJobDetail fills the text fields and the label view from the loaded bean.
 */
package com.ds.taitiao.activity.mine

import android.os.Bundle
import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseActivity
import com.ds.taitiao.bean.mine.JobDetailBean
import com.ds.taitiao.common.Constants
import com.ds.taitiao.modeview.mine.IJobDetailActivity
import com.ds.taitiao.presenter.mine.JobDetailPresenter
import kotlinx.android.synthetic.main.activity_job_detail.*

class JobDetailActivity : BaseActivity<JobDetailPresenter>(), IJobDetailActivity {
    private var mJobId: Long = 0
    override fun initLayout(): Int {
        return R.layout.activity_job_detail
    }

    override fun initPresenter() {
        super.initPresenter()
        mPresenter = JobDetailPresenter()
    }

    override fun getIntentData() {
        super.getIntentData()
        intent?.apply {
            // A missing id falls back to 0, which is still sent to loadJobDetail unchanged.
            mJobId = getLongExtra(Constants.INTENT_EXTRA_ID, 0)
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        setToolbarWithoutTitle(toolbar)
        mPresenter?.loadJobDetail(mJobId)
    }

    override fun setJobDetail(jobDetail: JobDetailBean) {
        item_tv_title.text = jobDetail.name
        item_tv_price.text = jobDetail.salary_range
        item_tv_address.text = jobDetail.address
        item_tv_study.text = jobDetail.education
        item_tv_time.text = jobDetail.work_years
        tv_content.text = jobDetail.content
        // The presenter turns the skills into a label list. If mPresenter is null, setLabels
        // receives null.
        labels.setLabels(mPresenter?.fetchSkillList(jobDetail.skills))
    }
}
