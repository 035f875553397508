/*
 * Drives the account screens: password login, registration, verification-code requests, password
 * reset, WeChat login and binding, and fetching a chat token for a logged-in user. Every method
 * follows the same path. It shows the view's loading state, fills a request parameter object,
 * signs it, builds a Retrofit service, and hands the call to getData with a listener. That
 * listener's onRequestFinish hides loading again, and its onSuccess forwards the result to the
 * view. The attached view is the only shared state, and it is null-checked before each use because
 * a request can complete after the view has been detached.
 */
package com.ds.taitiao.presenter

import com.ds.taitiao.bean.UserInfoBean
import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.modeview.LoginView
import com.ds.taitiao.param.LoginParam
import com.ds.taitiao.param.mine.GetRongyunTokenParam
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.result.UserInfoResult
import com.ds.taitiao.result.mine.GetRongyunTokenResult
import com.ds.taitiao.util.OkHttpUtils
import com.ds.taitiao.util.ToastUtil

class LoginPresenter : BasePresenter<LoginView>() {
    /**
     * Logs in with account and password. Of all methods here, only this one shows a toast on
     * network failure and reports server errors to the view, through onLoginError.
     */
    fun doLogin(account: String, password: String) {
        if (view != null) view!!.showLoading(true)
        val param = LoginParam(account, password)
        // The sign is computed from the param object itself, so it must be assigned after every
        // other field is set; a field set later would be sent without being covered by the sign.
        param.sign = CommonUtils.getMapParams(param)
        val userApi = OkHttpUtils.buildRetrofit().create(ApiService.Login::class.java)
        val call = userApi.getLogin(CommonUtils.getPostMap(param))
        getData(call, object : OnHandleListener<ApiResult<UserInfoResult>> {
            override fun onRequestFinish(isSuccess: Boolean) {
                if (view != null) view!!.showLoading(false)
            }

            override fun onSuccess(result: ApiResult<UserInfoResult>) {
                if (view != null) view!!.onLogin(result.data!!.user)
            }

            override fun onError(code: String, message: String) {
                if (view != null) {
                    // codes 101 and 102 are handled by the view without a toast
                    when (code) {
                        "101", "102" -> {}
                        else -> ToastUtil.show(message)
                    }
                    // Runs for every error code, including the ones that skipped the toast above.
                    view!!.onLoginError(code, message)
                }
            }

            override fun onNetError() {
                ToastUtil.show("     网络连接失败，请稍后再试     ")
            }
        }, false)
    }

    /**
     * Registers with a verification code. Server errors are only shown as a toast and network
     * failures are ignored, so the view gets no callback when registration fails.
     */
    fun doRegister(account: String, password: String, code: String) {
        if (view != null) view!!.showLoading(true)
        val param = LoginParam(account, password)
        // Set before signing on the next line so the code is covered by the sign.
        param.security_code = code
        param.sign = CommonUtils.getMapParams(param)
        val userApi = OkHttpUtils.buildRetrofit().create(ApiService.Login::class.java)
        getData(userApi.getRegister(CommonUtils.getPostMap(param)), object : OnHandleListener<ApiResult<UserInfoResult>> {
            override fun onRequestFinish(isSuccess: Boolean) {
                if (view != null) view!!.showLoading(false)
            }

            override fun onSuccess(result: ApiResult<UserInfoResult>) {
                if (view != null) {
                    view!!.onRegister(result.data!!.user)
                    // The success toast sits inside the null check, so it is skipped if the view
                    // has already detached.
                    ToastUtil.show("注册成功")
                }
            }

            override fun onError(code: String, message: String) {
                ToastUtil.show(message)
            }

            override fun onNetError() {}
        })
    }

    /**
     * Requests a verification code for the account, with only the account in the param. Failures
     * of either kind get no toast and no view callback.
     */
    fun doGetCode(account: String) {
        if (view != null) view!!.showLoading(true)
        val param = LoginParam()
        param.login_account = account
        param.sign = CommonUtils.getMapParams(param)
        val userApi = OkHttpUtils.buildRetrofit().create(ApiService.Login::class.java)
        getData(userApi.getVCode(CommonUtils.getPostMap(param)), object : OnHandleListener<ApiResult<String>> {
            override fun onRequestFinish(isSuccess: Boolean) {
                if (view != null) view!!.showLoading(false)
            }

            override fun onSuccess(result: ApiResult<String>) {
                if (view != null) view!!.onGetVCode()
            }

            override fun onError(code: String, message: String) {
            }

            override fun onNetError() {}
        })
    }

    /**
     * Resets the password using the new password and verification code. The returned user data is
     * ignored, and the view only gets onResetPassword.
     */
    fun doResetPassword(account: String, password: String, code: String) {
        if (view != null) view!!.showLoading(true)
        val param = LoginParam(account, password)
        param.security_code = code
        param.sign = CommonUtils.getMapParams(param)
        val userApi = OkHttpUtils.buildRetrofit().create(ApiService.Login::class.java)
        getData(userApi.getReset(CommonUtils.getPostMap(param)), object : OnHandleListener<ApiResult<UserInfoResult>> {
            override fun onRequestFinish(isSuccess: Boolean) {
                if (view != null) view!!.showLoading(false)
            }

            override fun onSuccess(result: ApiResult<UserInfoResult>) {
                if (view != null) view!!.onResetPassword()
            }

            override fun onError(code: String, message: String) {
            }

            override fun onNetError() {}
        })
    }

    /**
     * Logs in by WeChat openid alone. Errors are silent, so the view hears only of success.
     */
    fun doWxLogin(wechat_openid: String) {
        if (view != null) view!!.showLoading(true)
        val param = LoginParam()
        param.wechat_openid = wechat_openid
        param.sign = CommonUtils.getMapParams(param)
        val userApi = OkHttpUtils.buildRetrofit().create(ApiService.Login::class.java)
        val call = userApi.getWxLogin(CommonUtils.getPostMap(param))
        getData(call, object : OnHandleListener<ApiResult<UserInfoResult>> {
            override fun onRequestFinish(isSuccess: Boolean) {
                if (view != null) view!!.showLoading(false)
            }

            override fun onSuccess(result: ApiResult<UserInfoResult>) {
                if (view != null) view!!.onWxLogin(result.data!!.user)
            }

            override fun onError(code: String, message: String) {
            }

            override fun onNetError() {}
        })
    }

    /**
     * Sends the same request shape as doWxLogin, but to the bind endpoint, and reports through
     * onWxBind.
     */
    fun doWxBind(wechat_openid: String) {
        if (view != null) view!!.showLoading(true)
        val param = LoginParam()
        param.wechat_openid = wechat_openid
        param.sign = CommonUtils.getMapParams(param)
        val userApi = OkHttpUtils.buildRetrofit().create(ApiService.Login::class.java)
        val call = userApi.getWxBind(CommonUtils.getPostMap(param))
        getData(call, object : OnHandleListener<ApiResult<UserInfoResult>> {
            override fun onRequestFinish(isSuccess: Boolean) {
                if (view != null) view!!.showLoading(false)
            }

            override fun onSuccess(result: ApiResult<UserInfoResult>) {
                if (view != null) view!!.onWxBind(result.data!!.user)
            }

            override fun onError(code: String, message: String) {
            }

            override fun onNetError() {}
        })
    }

    /**
     * Fetches a chat token from the User service rather than the Login one, sending only the
     * user's id.
     */
    fun getRongyunToken(userInfoBean: UserInfoBean) {
        if (view != null) view!!.showLoading(true)
        val param = GetRongyunTokenParam()
        param.user_id = userInfoBean.id
        param.sign = CommonUtils.getMapParams(param)
        val userApi = OkHttpUtils.buildRetrofit().create(ApiService.User::class.java)
        val call = userApi.getRongyunToken(CommonUtils.getPostMap(param))
        getData(call, object : OnHandleListener<ApiResult<GetRongyunTokenResult>> {
            override fun onRequestFinish(isSuccess: Boolean) {
                if (view != null) view!!.showLoading(false)
            }

            override fun onSuccess(result: ApiResult<GetRongyunTokenResult>) {
                // A success without data or token produces no view callback, so onGetRongyunToken
                // cannot be relied on to follow every successful request.
                if (result.data != null && result.data!!.token != null) {
                    // The original userInfoBean is passed back alongside the token, so the view
                    // receives both together.
                    if (view != null) view!!.onGetRongyunToken(result.data!!.token, userInfoBean)
                }
            }

            override fun onError(code: String, message: String) {
            }

            override fun onNetError() {}
        })
    }
}
