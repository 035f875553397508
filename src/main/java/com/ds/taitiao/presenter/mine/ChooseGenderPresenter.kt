package com.ds.taitiao.presenter.mine

import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.modeview.mine.IChooseGenderActivity
import com.ds.taitiao.param.mine.EditProfileParam
import com.ds.taitiao.presenter.BasePresenter
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.util.OkHttpUtils

class ChooseGenderPresenter : BasePresenter<IChooseGenderActivity>() {

    fun changeGender(gender: String) {
        view?.showLoading(true)

        val param = EditProfileParam()
        param.sex = gender
        CommonUtils.getMapParams(param)

        // The path string is passed to the generic postData endpoint as written, so it must match
        // the server route exactly.
        var call = OkHttpUtils.buildRetrofit().create(ApiService.Common::class.java).postData("user/eidt", CommonUtils.getPostMap(param))
        getData(call,object : OnHandleListener<ApiResult<Any>> {
            override fun onSuccess(result: ApiResult<Any>) {
            }

            override fun onError(code: String, message: String) {
            }

            override fun onNetError() {}

            // This is the only callback with a body. The loading indicator is cleared here on
            // every outcome, and the view gets no other result.
            override fun onRequestFinish(isSuccess: Boolean) {
                view?.showLoading(false)
            }
        })

    }

}
