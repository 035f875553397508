/*
 * Drives a two-step email change screen. sendVCode asks the server for a code and, on success,
 * runs a countdown on whichever code button the type picks. verifyOldEmail and bindNewEmail share
 * one validator that posts the address, code and login user id to different endpoints, and the
 * view's current step decides what a success does. release sets a flag that running timers read,
 * so they stop touching the view.
 */
package com.ds.taitiao.presenter.mine

import android.os.CountDownTimer

import com.ds.taitiao.R
import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.common.Settings
import com.ds.taitiao.modeview.mine.IChangeEmailActivity
import com.ds.taitiao.param.common.GetVCodeParam
import com.ds.taitiao.param.mine.BindEmailParam
import com.ds.taitiao.presenter.BasePresenter
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.util.OkHttpUtils
import com.ds.taitiao.util.RegexUtils
import com.ds.taitiao.util.ToastUtil

/**
 * 修改/绑定邮箱 Presenter
 */
class ChangeEmailPresenter : BasePresenter<IChangeEmailActivity>() {

    /**
     * Set only by release and never reset here, so any countdown still running cancels itself at
     * its next callback.
     */
    var isActivityDestroy = false

    /**
     * 发送验证码。
     * type=0: 发送验证码按钮
     * type=1: 绑定验证码按钮
     */
    fun sendVCode(email: String?, type: Int) {
        // The address is rejected before any button is disabled, so nothing needs re-enabling on
        // this path.
        if (email.isNullOrEmpty()) {
            ToastUtil.show("邮箱地址不能为空")
            return
        }
        view?.let {
            it.showLoading(true)
            // A type other than 0 or 1 toggles neither button, though the request and the
            // countdown still run.
            if (type == 0) it.enableSendVCode(false) else if (type == 1) it.enableBindVCode(false)
        }
        val getVCodeParam = GetVCodeParam().apply { this.email = email }
        getVCodeParam.sign = CommonUtils.getMapParams(getVCodeParam)
        val apiService = OkHttpUtils.buildRetrofit().create(ApiService.Common::class.java)
        getData(
            apiService.getVCode("user/sendEmailcode", CommonUtils.getPostMap(getVCodeParam)),
            object : OnHandleListener<ApiResult<Any>> {
                override fun onRequestFinish(isSuccess: Boolean) {
                    view?.let {
                        it.showLoading(false)
                        if (!isSuccess) {
                            ToastUtil.show(R.string.network_error)
                            // Every failure path re-enables the same button it disabled, so the
                            // user can retry; only onSuccess leaves it off and hands over to the
                            // countdown.
                            if (type == 0) it.enableSendVCode(true) else if (type == 1) it.enableBindVCode(true)
                        }
                    }
                }

                override fun onSuccess(result: ApiResult<Any>) {
                    startCountDown(type)
                }

                override fun onNetError() {
                    ToastUtil.show(R.string.network_error)
                    view?.let {
                        if (type == 0) it.enableSendVCode(true) else if (type == 1) it.enableBindVCode(true)
                    }
                }

                override fun onError(code: String, message: String) {
                    ToastUtil.show(message)
                    view?.let {
                        if (type == 0) it.enableSendVCode(true) else if (type == 1) it.enableBindVCode(true)
                    }
                }
            }
        )
    }

    /** 步骤1: 验证旧邮箱 */
    fun verifyOldEmail(email: String?, vCode: String?) {
        checkEmail("user/checkEmail", email, vCode)
    }

    /** 步骤2: 绑定新邮箱 */
    fun bindNewEmail(email: String?, vCode: String?) {
        checkEmail("user/bindNewEmail", email, vCode)
    }

    fun release() {
        isActivityDestroy = true
    }

    private fun checkEmail(url: String, email: String?, vCode: String?) {
        if (email.isNullOrEmpty()) {
            ToastUtil.show("请输入邮箱地址")
            return
        }
        // The checks run as empty address, then code length, then address format, and the first
        // failure shows its message and returns; "12345" is refused locally because it has only
        // five characters.
        if (vCode.isNullOrEmpty() || vCode.length < 6) {
            ToastUtil.show("请输入正确的验证码")
            return
        }
        if (!RegexUtils.checkEmail(email)) {
            ToastUtil.show("请输入正确邮箱地址")
            return
        }
        view?.showLoading(true)
        val param = BindEmailParam(email, vCode, MyApplication.getLoginUserId())
        param.sign = CommonUtils.getMapParams(param)
        val apiService = OkHttpUtils.buildRetrofit().create(ApiService.Common::class.java)
        getData(
            apiService.postData(url, CommonUtils.getPostMap(param)),
            object : OnHandleListener<ApiResult<Any>> {
                override fun onRequestFinish(isSuccess: Boolean) {
                    view?.showLoading(false)
                }

                override fun onSuccess(result: ApiResult<Any>) {
                    view?.let {
                        // Step 0 means the old address passed, so the screen moves to step 1; step
                        // 1 completes the bind; any other step value leaves the screen unchanged.
                        when (it.getCurrentStep()) {
                            0 -> it.switchTo(1)
                            1 -> it.onBindDone(email)
                        }
                    }
                }

                // A network failure gets no message from this listener; loading is hidden only
                // through onRequestFinish.
                override fun onNetError() {}

                override fun onError(code: String, message: String) {
                    ToastUtil.show(message)
                }
            }
        )
    }

    private fun startCountDown(type: Int) {
        object : CountDownTimer(Settings.COUNT_DOWN_TIME, Settings.COUNT_DOWN_INTERVAL) {
            override fun onTick(millisUntilFinished: Long) {
                // The timer can outlive the screen, so each callback checks the flag and cancels
                // rather than updating a released view.
                if (isActivityDestroy) { cancel(); return }
                view?.let {
                    // Integer division of the remaining milliseconds by the interval: with an
                    // interval of 1000 and 59500 ms left, this shows "59S".
                    if (type == 0) it.setVCodeText("${millisUntilFinished / Settings.COUNT_DOWN_INTERVAL}S")
                    else if (type == 1) it.setBindCodeText("${millisUntilFinished / Settings.COUNT_DOWN_INTERVAL}S")
                }
            }

            override fun onFinish() {
                if (isActivityDestroy) { cancel(); return }
                view?.let {
                    if (type == 0) { it.enableSendVCode(true); it.setVCodeText("发送验证码") }
                    else if (type == 1) { it.enableBindVCode(true); it.setBindCodeText("发送验证码") }
                }
            }
        }.start()
        // Disables the button again once the timer starts, so it stays off for the countdown;
        // onFinish turns it back on and restores its label.
        if (type == 0) view?.enableSendVCode(false) else if (type == 1) view?.enableBindVCode(false)
    }
}
