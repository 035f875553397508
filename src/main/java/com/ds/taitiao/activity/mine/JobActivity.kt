/*
 * Shows job information above a list of job entries, each of which opens its detail screen.
 * initViews sets up the list and its adapter over jobList, then asks the presenter to load data.
 * setJobInfo and setJobList fill the screen, and an item click passes that entry's id to
 * JobDetailActivity.
 */
package com.ds.taitiao.activity.mine

import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseActivity
import com.ds.taitiao.adapter.mine.JobRecyclerAdapter
import com.ds.taitiao.bean.mine.JobInfoBean
import com.ds.taitiao.bean.mine.JobListBean
import com.ds.taitiao.common.Constants
import com.ds.taitiao.modeview.mine.IJobActivity
import com.ds.taitiao.presenter.mine.JobPresenter
import com.ds.taitiao.util.RecyclerDivider
import kotlinx.android.synthetic.main.activity_job.*

class JobActivity : BaseActivity<JobPresenter>(), IJobActivity {
    private lateinit var jobList: MutableList<JobListBean>
    private lateinit var mAdapter: JobRecyclerAdapter
    override fun initLayout(): Int {
        return R.layout.activity_job
    }

    override fun initPresenter() {
        super.initPresenter()
        mPresenter = JobPresenter()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        setToolbarWithoutTitle(toolbar)

        // Pull-to-refresh and load-more are both turned off, so the list is filled only by the
        // single load started at the end of this method.
        refresh_layout?.apply {
            setEnableLoadMore(false)
            setEnableRefresh(false)
        }
        recycler_view.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recycler_view.addItemDecoration(
            RecyclerDivider(
                this,
                LinearLayoutManager.VERTICAL,
                ContextCompat.getColor(this, R.color.colorDivider),
                16,
                0.5f
            )
        )
        jobList = arrayListOf()
        mAdapter = JobRecyclerAdapter(jobList)
        recycler_view.adapter = mAdapter
        mPresenter?.loadJobInfo()
    }

    override fun addListeners() {
        super.addListeners()
        // mAdapter is lateinit and is only assigned in initViews, so setting up this listener
        // fails if it runs before initViews.
        mAdapter.setOnItemClickListener { _, _, position ->
            val intent = Intent(this, JobDetailActivity::class.java)
            intent.putExtra(Constants.INTENT_EXTRA_ID, mAdapter.getItem(position)!!.id)
            startActivity(intent)
        }
    }

    override fun setJobInfo(info: JobInfoBean) {
        tv_phone.text = info.title
        tv_content.text = info.content
    }

    override fun setJobList(jobList: List<JobListBean>) {
        // Refills jobList in place rather than reassigning it, then redraws every row with
        // notifyDataSetChanged.
        this.jobList.clear()
        this.jobList.addAll(jobList)
        mAdapter.notifyDataSetChanged()
    }
}
