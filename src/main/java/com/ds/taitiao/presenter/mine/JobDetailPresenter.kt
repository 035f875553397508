/*
 * Loads one job's detail for the job detail screen and turns a separator-joined skills string into
 * a list. loadJobDetail shows loading, builds a signed request and hands the job from the response
 * to the view, while failures surface as toasts; fetchSkillList needs no request and touches no
 * shared state.
 */
package com.ds.taitiao.presenter.mine

import com.ds.taitiao.R
import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.common.Constants
import com.ds.taitiao.modeview.mine.IJobDetailActivity
import com.ds.taitiao.param.mine.JobDetailParam
import com.ds.taitiao.presenter.BasePresenter
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.result.mine.JobDetailResult
import com.ds.taitiao.util.OkHttpUtils
import com.ds.taitiao.util.ToastUtil

class JobDetailPresenter : BasePresenter<IJobDetailActivity>() {

    /**
     * 加载详情
     */
    fun loadJobDetail(jobId: Long) {
        view?.showLoading(true)

        // sign is computed inside apply after job_id is set, so getMapParams sees the populated
        // parameter object.
        val param = JobDetailParam().apply {
            job_id = jobId
            sign = CommonUtils.getMapParams(this)
        }

        val platformJobs = OkHttpUtils.buildRetrofit().create(ApiService.PlatformJobs::class.java)
        val call = platformJobs.getJobDetail(CommonUtils.getPostMap(param))
        getData(call, object : OnHandleListener<ApiResult<JobDetailResult>> {
            override fun onRequestFinish(isSuccess: Boolean) {
                view?.showLoading(false)
            }

            override fun onSuccess(result: ApiResult<JobDetailResult>) {
                // When data or its job is null the view is left unchanged, and only the loading
                // indicator is cleared in onRequestFinish.
                result.data?.let {
                    if (it.job != null) {
                        view?.setJobDetail(it.job!!)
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

    /**
     * 分享
     */
    fun share() {

    }

    /**
     * 解析技能
     */
    fun fetchSkillList(skills: String?): List<String>? {
        // Null or empty input returns null rather than an empty list.
        if (skills == null || skills.isEmpty())
            return null

        val skillList = ArrayList<String>()
        var skill: String? = skills
        // A trailing separator is trimmed by dropping the final character before splitting, so
        // with a single-character separator S the text aSbS becomes ["a", "b"]; empty pieces
        // between adjacent separators are kept.
        if (skill!!.endsWith(Constants.SEPARATOR)) {
            skill = skill.substring(0, skill.length - 1)
        }

        val skillArr = skill.split(Constants.SEPARATOR)
        skillList.addAll(skillArr)
        return skillList
    }
}
