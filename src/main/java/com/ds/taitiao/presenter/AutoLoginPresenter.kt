/*
 * Sends two signed requests for an AutoLoginView: an automatic login using the saved access token,
 * and a Rongyun token fetch for a given user. Each method shows loading, signs its param, posts it
 * through a Retrofit service and passes the call to getData. The listener hides loading and turns
 * failures into autoLoginFail.
 */
package com.ds.taitiao.presenter

import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.bean.UserInfoBean
import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.modeview.AutoLoginView
import com.ds.taitiao.param.LoginParam
import com.ds.taitiao.param.mine.GetRongyunTokenParam
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.result.UserInfoResult
import com.ds.taitiao.result.mine.GetRongyunTokenResult
import com.ds.taitiao.util.OkHttpUtils

class AutoLoginPresenter : BasePresenter<AutoLoginView>() {
    fun autoLogin() {

        getView()?.showLoading(true)

        val param = LoginParam()
        // Precondition: a saved user with non-null userinfo must exist in MyApplication, or the !!
        // throws before any request is sent.
        param.access_token = MyApplication.mUserInfo!!.userinfo!!.access_token
        // The sign is computed from param itself, so access_token is assigned before this line.
        param.sign = CommonUtils.getMapParams(param)

        val loginApi = OkHttpUtils.buildRetrofit().create(ApiService.Login::class.java)
        val call = loginApi.autoLogin(CommonUtils.getPostMap(param))

        // Each handler re-reads getView() and skips view calls while it is null.
        getData(call, object : OnHandleListener<ApiResult<UserInfoResult>> {
            override fun onSuccess(result: ApiResult<UserInfoResult>) {
                if (getView() != null) {
                    // Only the user part of the result reaches the view; data and user are both
                    // expected non-null here.
                    getView()!!.autoLogin(result.data!!.user!!)
                }
            }

            override fun onRequestFinish(isSuccess: Boolean) {
                if (getView() != null) {
                    getView()!!.showLoading(false)
                }

                // A failed request ends with autoLoginFail after loading is hidden, so the view
                // sees both calls in that order.
                if (!isSuccess) {
                    if (getView() != null) {
                        getView()!!.autoLoginFail()
                    }
                }
            }


            override fun onError(code: String, message: String) {

            }

            override fun onNetError() {

            }
        })
    }

    fun getRongyunToken(userInfoBean: UserInfoBean) {
        getView()?.showLoading(true)

        val param = GetRongyunTokenParam()
        // Only user_id comes from the bean; the bean itself is handed back to the view together
        // with the token.
        param.user_id = userInfoBean.id
        param.sign = CommonUtils.getMapParams(param)

        val service = OkHttpUtils.buildRetrofit().create(ApiService.User::class.java)
        val call = service.getRongyunToken(CommonUtils.getPostMap(param))

        getData(call, object : OnHandleListener<ApiResult<GetRongyunTokenResult>> {

            override fun onSuccess(result: ApiResult<GetRongyunTokenResult>) {

                // A missing data or token is reported to the view as a failed login.
                if (getView() != null && result.data != null && result.data!!.token != null) {
                    getView()!!.onGetRongyunToken(result.data!!.token!!, userInfoBean)
                } else if (getView() != null) {
                    getView()!!.autoLoginFail()
                }
            }

            // This hides loading and reports a failed call to the view.
            override fun onRequestFinish(isSuccess: Boolean) {
                if (getView() != null) {
                    getView()!!.showLoading(false)
                }

                if (!isSuccess) {
                    if (getView() != null) {
                        getView()!!.autoLoginFail()
                    }
                }
            }

            override fun onError(code: String, message: String) {

            }

            override fun onNetError() {

            }
        })
    }
}
