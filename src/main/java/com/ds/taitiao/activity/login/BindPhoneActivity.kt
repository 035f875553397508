/*
 * Binds a phone number to the account identified by the "openid" intent extra. Tapping tv_get_code
 * asks the presenter for a verification code; the presenter answers through onGetVCode, which
 * locks the button and starts a countdown that unlocks it again in onFinish. Submitting checks
 * that phone and code are not blank and then calls bindPhone on the presenter, whose success
 * callback posts a WeChatLoginEvent, saves the returned user and closes the screen.
 */
package com.ds.taitiao.activity.login

import android.os.CountDownTimer
import android.widget.TextView

import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseActivity
import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.common.Settings
import com.ds.taitiao.event.WeChatLoginEvent
import com.ds.taitiao.modeview.BindPhoneView
import com.ds.taitiao.presenter.BindPhonePresenter
import com.ds.taitiao.result.UserInfoResult
import com.ds.taitiao.util.ToastUtil

import io.rong.eventbus.EventBus

import kotlinx.android.synthetic.main.activity_bind_phone.*

class BindPhoneActivity : BaseActivity<BindPhonePresenter>(), BindPhoneView {

    // Empty until getIntentData runs; passed unchanged to the presenter's bindPhone call.
    var openId: String = ""

    override fun initLayout(): Int {
        return R.layout.activity_bind_phone
    }

    override fun initPresenter() {
        super.initPresenter()
        mPresenter = BindPhonePresenter()
    }

    override fun getIntentData() {
        super.getIntentData()
        openId = intent.getStringExtra("openid")
    }

    override fun addListeners() {
        super.addListeners()
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        tv_get_code.setOnClickListener {
            // checkBlank returns true when blank, so the negation requests a code only for
            // non-blank input; the number's format is not checked here.
            if (!et_register_phone.checkBlank("请输入账号")){
                mPresenter.doGetCode(et_register_phone.text.toString())
            }
        }
        btn_reset.setOnClickListener {
            if (et_register_phone.checkBlank("请输入账号")){
                return@setOnClickListener
            }
            if (et_register_vcode.checkBlank("请输入验证码")){
                return@setOnClickListener
            }
            mPresenter.bindPhone(openId, et_register_phone.text.toString(), et_register_vcode.text.toString())
        }
    }

    // True means the field is empty or whitespace only, and the message has already been toasted;
    // callers stop on true.
    fun TextView.checkBlank(message: String) : Boolean{
        if(text.toString().isBlank()){
            ToastUtil.show(message)
            return true
        }
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops pending ticks so they do not update tv_get_code after the screen is destroyed.
        timer.cancel()
    }

    override fun onGetVCode() {
        tv_get_code.setBackgroundResource(R.mipmap.vcode_bg_grey)
        tv_get_code.setTextColor(resources.getColor(R.color.white))
        tv_get_code.isEnabled = false
        // The button stays disabled until onFinish, so repeat requests are blocked for the whole
        // countdown.
        timer.start()
    }

    override fun bindPhone(bean: UserInfoResult?) {
        EventBus.getDefault().post(WeChatLoginEvent(0))
        // bean may be null, in which case null is handed to saveUserinfo.
        MyApplication.mUserInfo.saveUserinfo(bean?.user)
        finish()
    }

    val timer = object : CountDownTimer(Settings.COUNT_DOWN_TIME, Settings.COUNT_DOWN_INTERVAL){
        override fun onFinish() {
            tv_get_code.setBackgroundResource(R.mipmap.vcode_bg_yellow)
            tv_get_code.setTextColor(resources.getColor(R.color.white))
            tv_get_code.text = "获取验证码"
            tv_get_code.isEnabled = true
        }

        override fun onTick(millisUntilFinished: Long) {
            // Shows whole remaining intervals: with a 1000 ms interval and 59500 ms left, integer
            // division gives "59s".
            tv_get_code.setText("" + millisUntilFinished / Settings.COUNT_DOWN_INTERVAL + "s")
        }
    }
}
