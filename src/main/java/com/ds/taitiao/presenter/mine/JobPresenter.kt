/*
 * Loads the job settings and the job list for the job screen in one signed request and passes each
 * part to the view. Loading is shown before the call and cleared in onRequestFinish; server errors
 * toast the server's message, and network failures toast a fixed string resource.
 */
package com.ds.taitiao.presenter.mine

import com.ds.taitiao.R
import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.BaseParam
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.modeview.mine.IJobActivity
import com.ds.taitiao.presenter.BasePresenter
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.result.mine.JobResult
import com.ds.taitiao.util.OkHttpUtils
import com.ds.taitiao.util.ToastUtil

class JobPresenter : BasePresenter<IJobActivity>() {

    fun loadJobInfo() {
        getView()?.showLoading(true)
        // The request has no fields beyond BaseParam, and sign is computed from that object before
        // it is posted.
        val param = BaseParam()
        param.sign = CommonUtils.getMapParams(param)
        val platformJobs = OkHttpUtils.buildRetrofit().create(ApiService.PlatformJobs::class.java)
        val call = platformJobs.getJobs(CommonUtils.getPostMap(param))
        getData(call, object : OnHandleListener<ApiResult<JobResult>> {
            override fun onRequestFinish(isSuccess: Boolean) {
                getView()?.showLoading(false)
            }

            override fun onSuccess(result: ApiResult<JobResult>) {
                if (result.data != null) {
                    // setting and jobs are applied independently, so a response missing one still
                    // updates the view with the other.
                    getView()?.apply {
                        result.data!!.setting?.let {
                            setJobInfo(it)
                        }
                        result.data!!.jobs?.let {
                            setJobList(it)
                        }
                    }
                }
            }

            override fun onError(code: String, message: String) {
                ToastUtil.show(message)
            }

            override fun onNetError() {
                ToastUtil.show(R.string.network_error)
            }

        })
    }
}
