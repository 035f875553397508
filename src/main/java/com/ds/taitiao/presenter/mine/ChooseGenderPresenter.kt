/*
 * Sends a gender change for the logged-in user to the "user/eidt" endpoint and reports the outcome
 * to the IChooseGenderActivity view. changeGender builds an EditProfileParam with the user id and
 * sex, adds its sign, and posts it through the common postData call. On success it passes the
 * chosen gender to finishActivity. Server errors toast the server message, and network failures
 * toast a fixed network-error string.
 */
package com.ds.taitiao.presenter.mine

import com.ds.taitiao.R
import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.modeview.mine.IChooseGenderActivity
import com.ds.taitiao.param.mine.EditProfileParam
import com.ds.taitiao.presenter.BasePresenter
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.util.OkHttpUtils
import com.ds.taitiao.util.ToastUtil

class ChooseGenderPresenter : BasePresenter<IChooseGenderActivity>() {

    fun changeGender(gender: String) {
        view?.showLoading(true)

        val param = EditProfileParam()
        param.user_id = MyApplication.getLoginUserId()
        param.sex = gender
        param.sign = CommonUtils.getMapParams(param)

        var call = OkHttpUtils.buildRetrofit().create(ApiService.Common::class.java).postData("user/eidt", CommonUtils.getPostMap(param))
        getData(call,object : OnHandleListener<ApiResult<Any>> {
            override fun onSuccess(result: ApiResult<Any>) {
                // The reply body is typed Any and ignored, so the gender argument is what gets
                // returned.
                view?.finishActivity(gender)
            }

            override fun onError(code: String, message: String) {
                ToastUtil.show(message)
            }

            override fun onNetError() {
                ToastUtil.show(R.string.network_error)
            }

            // The loading indicator is cleared here on every outcome.
            override fun onRequestFinish(isSuccess: Boolean) {
                view?.showLoading(false)
            }
        })

    }

}
