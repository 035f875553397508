/*
 * Binds a WeChat openid to a phone account using a security code, and requests that code, for a
 * BindPhoneView. Both methods show loading, sign a LoginParam, post it through the Login Retrofit
 * service and pass the call to getData with a listener. Only bindPhone surfaces server errors, as
 * a toast.
 */
package com.ds.taitiao.presenter

import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.modeview.BindPhoneView
import com.ds.taitiao.param.LoginParam
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.result.UserInfoResult
import com.ds.taitiao.util.OkHttpUtils
import com.ds.taitiao.util.ToastUtil

class BindPhonePresenter : BasePresenter<BindPhoneView>() {
    /**
     * phone and vCode are nullable and are passed through without checks.
     */
    fun bindPhone(openid : String, phone: String?, vCode: String?) {
        getView()?.showLoading(true)

        val param = LoginParam()
        param.wechat_openid = openid
        param.login_account = phone
        param.security_code = vCode
        // Signed last so the three fields set above are part of what getMapParams receives.
        param.sign = CommonUtils.getMapParams(param)

        val service = OkHttpUtils.buildRetrofit().create(ApiService.Login::class.java)
        val call = service.getWxBind(CommonUtils.getPostMap(param))

        getData(call, object : OnHandleListener<ApiResult<UserInfoResult>> {

            override fun onSuccess(result: ApiResult<UserInfoResult>) {

                if (getView() != null) {
                    // result.data is passed as is, so the view must accept a null UserInfoResult.
                    getView()!!.bindPhone(result.data)
                }
            }

            override fun onRequestFinish(isSuccess: Boolean) {
                getView()?.showLoading(false)
            }

            override fun onError(code: String, message: String) {
                // The server's message is shown directly, whereas doGetCode shows nothing for the
                // same kind of error.
                ToastUtil.show(message)
            }

            override fun onNetError() {

            }
        })
    }

    fun doGetCode(account: String) {
        getView()?.showLoading(true)

        val param = LoginParam()
        param.login_account = account
        param.sign = CommonUtils.getMapParams(param)

        val loginApi = OkHttpUtils.buildRetrofit().create(ApiService.Login::class.java)
        val call = loginApi.getVCode(CommonUtils.getPostMap(param))

        getData(call, object : OnHandleListener<ApiResult<String>> {

            override fun onSuccess(result: ApiResult<String>) {
                if (getView() != null) {
                    // The String payload of the result is never read; any success just triggers
                    // onGetVCode.
                    getView()!!.onGetVCode()
                }
            }

            override fun onRequestFinish(isSuccess: Boolean) {
                if (getView() != null) {
                    getView()!!.showLoading(false)
                }
            }

            override fun onError(code: String, message: String) {

            }

            override fun onNetError() {

            }
        })
    }
}
