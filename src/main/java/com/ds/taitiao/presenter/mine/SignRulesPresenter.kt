/*
 * Fetches the sign-in rules text (user/signRule) and hands it to the GetRulesView.
 */
package com.ds.taitiao.presenter.mine

import com.ds.taitiao.R
import com.ds.taitiao.bean.mine.SignRulesBean
import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.BaseParam
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.modeview.GetRulesView
import com.ds.taitiao.presenter.BasePresenter
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.util.OkHttpUtils
import com.ds.taitiao.util.ToastUtil

/**
 * Loads the sign-in rules (user/signRule) for the rules screen.
 */
class SignRulesPresenter : BasePresenter<GetRulesView>() {

    fun getSignRules() {
        val param = BaseParam()
        // Only a bare BaseParam is sent, with its sign set like every other request's.
        param.sign = CommonUtils.getMapParams(param)
        val call = OkHttpUtils.buildRetrofit().create(ApiService.User::class.java)
                .getSignRules(CommonUtils.getPostMap(param))
        // The two-argument getData shows the view's loading while the rules load.
        getData(call, object : OnHandleListener<ApiResult<SignRulesBean>> {
            override fun onSuccess(result: ApiResult<SignRulesBean>) {
                // Missing data or content becomes an empty string, so getRules is never passed
                // null.
                view?.getRules(result.data?.content ?: "")
            }

            override fun onError(code: String, message: String) {
                ToastUtil.show(message)
            }

            override fun onNetError() {
                ToastUtil.show(R.string.network_error)
            }

            // Nothing to do here; getData already lowers the loading.
            override fun onRequestFinish(isSuccess: Boolean) {
            }
        })
    }
}
