/*
 * Runs a two-step phone change screen. sendVCode asks for a code with the number as login account
 * and starts a countdown on the chosen button when that succeeds. verifyOldPhone and bindNewPhone
 * both funnel into checkPhone, which posts the number, code and login user id to its own endpoint.
 * The view's current step decides whether a successful post advances to step 1 or completes the
 * bind, and release sets the flag that stops countdowns from updating a closed screen.
 */
package com.ds.taitiao.presenter.mine

import android.os.CountDownTimer

import com.ds.taitiao.R
import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.common.Settings
import com.ds.taitiao.modeview.mine.IChangePhoneView
import com.ds.taitiao.param.common.GetVCodeParam
import com.ds.taitiao.param.mine.CheckMobile
import com.ds.taitiao.presenter.BasePresenter
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.util.OkHttpUtils
import com.ds.taitiao.util.ToastUtil

/**
 * 修改/绑定手机号 Presenter
 */
class ChangePhonePresenter : BasePresenter<IChangePhoneView>() {

    /**
     * Only release sets this, and nothing here clears it, so after release every timer cancels
     * itself on its next callback.
     */
    var isActivityDestroy = false

    /**
     * 发送验证码。
     * type=0: 发送验证码按钮
     * type=1: 绑定验证码按钮
     */
    fun sendVCode(phone: String?, type: Int) {
        // isNullOrBlank also rejects a number made only of spaces, and it does so before any
        // button is disabled.
        if (phone.isNullOrBlank()) {
            ToastUtil.show("手机号码不能为空")
            return
        }
        view?.let {
            // Unlike the email flow, loading is not shown here, though onRequestFinish still hides
            // it.
            if (type == 0) it.enableSendVCode(false) else if (type == 1) it.enableBindVCode(false)
        }
        val param = GetVCodeParam().apply {
            login_account = phone
        }
        param.sign = CommonUtils.getMapParams(param)
        val apiService = OkHttpUtils.buildRetrofit().create(ApiService.Common::class.java)
        getData(
            apiService.getVCode("auth/getSecurityCode", CommonUtils.getPostMap(param)),
            object : OnHandleListener<ApiResult<Any>> {
                override fun onRequestFinish(isSuccess: Boolean) {
                    view?.let {
                        it.showLoading(false)
                        if (!isSuccess) {
                            ToastUtil.show(R.string.network_error)
                            if (type == 0) it.enableSendVCode(true) else if (type == 1) it.enableBindVCode(true)
                        }
                    }
                }

                override fun onSuccess(result: ApiResult<Any>) {
                    startCountDown(type)
                }

                // Re-enables the pressed button without a toast, so the user can retry.
                override fun onNetError() {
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

    /**
     * 步骤1：验证旧手机号 + 旧手机验证码
     */
    fun verifyOldPhone(phone: String?, vCode: String?) {
        checkPhone("user/checkMobile", phone, vCode)
    }

    /**
     * 步骤2：绑定新手机号
     */
    fun bindNewPhone(phone: String?, vCode: String?) {
        checkPhone("user/bindNewMobile", phone, vCode)
    }

    fun release() {
        isActivityDestroy = true
    }

    private fun checkPhone(url: String, phone: String?, vCode: String?) {
        // Only emptiness and code length are checked locally; the number's format is not validated
        // here, so a bad number comes back through onError as the server's message.
        if (phone.isNullOrBlank()) {
            ToastUtil.show("请输入手机号")
            return
        }
        // Anything under six characters, such as "12345", is refused before the request.
        if (vCode.isNullOrEmpty() || vCode.length < 6) {
            ToastUtil.show("请输入正确的验证码")
            return
        }
        view?.showLoading(true)
        // The login user id ties the check or bind to the signed-in account, and sign is computed
        // over all three fields before they become the post map.
        val param = CheckMobile(phone, vCode, MyApplication.getLoginUserId())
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
                        when (it.getCurrentStep()) {
                            0 -> it.switchTo(1)   // 旧手机验证通过，跳转到新手机
                            1 -> it.onBindDone(phone)  // 绑定新手机完成
                        }
                    }
                }

                // Network failures produce no message from this listener beyond onRequestFinish
                // hiding the loading indicator.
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
                // Checked on every tick because the timer can outlive the screen; cancel stops
                // further callbacks.
                if (isActivityDestroy) { cancel(); return }
                // With an interval of 1000 and 42800 ms remaining, integer division yields "42S".
                val remain = "${millisUntilFinished / Settings.COUNT_DOWN_INTERVAL}S"
                view?.let {
                    if (type == 0) it.setVCodeText(remain) else if (type == 1) it.setBindCodeText(remain)
                }
            }

            override fun onFinish() {
                if (isActivityDestroy) { cancel(); return }
                view?.let {
                    if (type == 0) {
                        it.enableSendVCode(true)
                        it.setVCodeText("发送验证码")
                    } else if (type == 1) {
                        it.enableBindVCode(true)
                        it.setBindCodeText("发送验证码")
                    }
                }
            }
        }.start()

        // Keeps the pressed button disabled while the countdown runs; onFinish re-enables it and
        // resets its label.
        view?.let {
            if (type == 0) it.enableSendVCode(false) else if (type == 1) it.enableBindVCode(false)
        }
    }
}
