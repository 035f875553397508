/*
 * Loads the sign-in page data for the logged-in user and submits a daily sign, passing results to
 * the ICheckActivity view. loadCheckData fetches the page data, caches it in signData and pushes
 * it to the view. doSign first compares two stored preferences with today; if both match, it skips
 * the request and shows the cached data again. Otherwise it posts a sign request, and on a
 * non-null result it records today, shows the awarded points and calls loadCheckData to refresh
 * the page.
 */
package com.ds.taitiao.presenter.mine

import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.bean.mine.SignDataBean
import com.ds.taitiao.bean.mine.SignResultBean
import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.modeview.mine.ICheckActivity
import com.ds.taitiao.param.mine.UserParam
import com.ds.taitiao.presenter.BasePresenter
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.util.OkHttpUtils
import com.ds.taitiao.util.PreferenceUtil
import com.ds.taitiao.util.ToastUtil

import java.util.Calendar

class CheckPresenter : BasePresenter<ICheckActivity>() {

    /**
     * Holds the last page data from loadCheckData, which doSign shows again when today's sign is
     * already stored; it stays null until a load returns data.
     */
    var signData: SignDataBean? = null

    /**
     * 查询是否已签到
     */
    fun loadCheckData() {

        view?.showLoading(true)

        val param = UserParam(MyApplication.getLoginUserId())
        // The sign is computed from the populated param and only then is the post map built from
        // it.
        param.sign = CommonUtils.getMapParams(param)
        val call =
            OkHttpUtils.buildRetrofit().create(ApiService.User::class.java).getSignPageData(CommonUtils.getPostMap(param))

        getData(call,object : OnHandleListener<ApiResult<SignDataBean>>{
            override fun onRequestFinish(isSuccess: Boolean) {
                view?.showLoading(false)
            }

            override fun onSuccess(result: ApiResult<SignDataBean>) {
                // Null data leaves both the view and signData unchanged.
                if (result.data != null) {

                    signData = result.data
                    view?.setSignPageData(result.data)
                }
            }

            override fun onError(code: String, message: String) {
                ToastUtil.show(message)
            }

            // A network failure shows no message here.
            override fun onNetError() {}

        })
    }



    /**
     * 签到
     */
    fun doSign() {

        // The "sign" preference holds the DAY_OF_WEEK (1-7) of the last successful sign, and
        // "sign_date" holds its year and day of year; both must match today. The -1 default never
        // matches, so a first sign always goes to the server.
        if (PreferenceUtil.getInt("sign", -1) == Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
                && PreferenceUtil.getInt("sign_date", -1) == todayKey()){
            ToastUtil.show("今天已签到")
            PreferenceUtil.save("sign",Calendar.getInstance().get(Calendar.DAY_OF_WEEK))
            view?.setSignPageData(signData)
            return
        }

        view?.showLoading(true)

        val param = UserParam()
        param.user_id = (MyApplication.getLoginUserId())
        param.sign = (CommonUtils.getMapParams(param))
        val call =
            OkHttpUtils.buildRetrofit().create(ApiService.User::class.java).sign(CommonUtils.getPostMap(param))

        getData(call,object : OnHandleListener<ApiResult<SignResultBean>>{
            override fun onRequestFinish(isSuccess: Boolean) {
                view?.showLoading(false)
            }

            override fun onSuccess(result: ApiResult<SignResultBean>) {
                if (result.data != null) {
                    // Both keys are stored so a second doSign on the same day returns early
                    // without a request.
                    PreferenceUtil.save("sign",Calendar.getInstance().get(Calendar.DAY_OF_WEEK))
                    PreferenceUtil.save("sign_date",todayKey())
                    view?.showPointDialot(result.data!!.point)
                    // The page is reloaded so the view reflects the new sign state.
                    loadCheckData()
                }
            }

            override fun onError(code: String, message: String) {
                ToastUtil.show(message)
            }

            override fun onNetError() {}
        })
    }

    /**
     * Combines year and day of year into one number, e.g. year Y and day 45 give Y*1000+45; day of
     * year never exceeds 366, so each day maps to a distinct key.
     */
    private fun todayKey(): Int {
        val c = Calendar.getInstance()
        return c.get(Calendar.YEAR) * 1000 + c.get(Calendar.DAY_OF_YEAR)
    }

}
