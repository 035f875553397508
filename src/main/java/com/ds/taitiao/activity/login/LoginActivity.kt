/*
 * Runs a combined login and registration screen. Input is checked locally by checkText, then
 * passed to LoginPresenter, and results come back through the LoginView callbacks (onLogin,
 * onRegister, onGetVCode, onLoginError). Registration uses a phone number or an email depending on
 * isMail, which the switch button and the popup both set and checkText reads. One shared
 * CountDownTimer limits code requests: onGetVCode disables the code button and starts it, and
 * onFinish re-enables the button. EventBus registration in initViews is paired with unregistration
 * in onDestroy, so a WeChatLoginEvent of type 0 can close the screen.
 */
package com.ds.taitiao.activity.login

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.os.PersistableBundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView

import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseActivity
import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.bean.UserInfoBean
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.common.Constants
import com.ds.taitiao.common.Settings
import com.ds.taitiao.event.WeChatLoginEvent
import com.ds.taitiao.modeview.LoginView
import com.ds.taitiao.presenter.LoginPresenter
import com.ds.taitiao.util.DensityUtils
import com.ds.taitiao.util.GlideUtils
import com.ds.taitiao.util.ToastUtil
import com.luck.picture.lib.rxbus2.Subscribe
import com.tencent.mm.sdk.modelmsg.SendAuth
import com.tencent.mm.sdk.openapi.WXAPIFactory

import io.rong.eventbus.EventBus
import io.rong.imlib.RongIMClient

import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseActivity<LoginPresenter>(), LoginView {

    // Filled from the "logout" intent extra in getIntentData and defaults to false.
    var isLogout = false
    // Registration mode: true means email, false means phone number. It starts false, so phone
    // registration is the default.
    var isMail = false
    // Filled from the "type" intent extra; the value 1 makes addListeners open the registration
    // panel.
    var type: Int = 0

    override fun initPresenter() {
        super.initPresenter()
        mPresenter = LoginPresenter()
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onRestoreInstanceState(savedInstanceState, persistentState)
    }

    // Missing extras fall back to 0 for type and false for isLogout.
    override fun getIntentData() {
        super.getIntentData()
        type = intent.getIntExtra("type", 0)
        isLogout = intent.getBooleanExtra("logout", false)
    }

    override fun initViews() {
        super.initViews()
        // Hides bottom_view while the soft keyboard is up and shows it again when the keyboard
        // closes.
        immersionBar.setOnKeyboardListener {isPopup, _ ->
            if (isPopup) {
                bottom_view.visibility = View.GONE
            }else {
                bottom_view.visibility = View.VISIBLE
            }
        }
        // Without this registration, onEventMainThread would never receive WeChatLoginEvent;
        // onDestroy undoes it.
        EventBus.getDefault().register(mContext)
    }

    override fun addListeners() {
        super.addListeners()
        tv_forget_pwd.setOnClickListener {
            startActivity(Intent(mContext,ForgetPwdActivity::class.java))
        }
        // The two tab listeners mirror each other: the chosen tab gets the dark text colour and
        // the visible underline, and its panel replaces the other one.
        tv_login.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                tv_login.setTextColor(mContext.resources.getColor(R.color.text_color_333))
                tv_register.setTextColor(mContext.resources.getColor(R.color.text_color_999))
                line_1.visibility = View.VISIBLE
                line_2.visibility = View.INVISIBLE
                ll_login_view.visibility = View.VISIBLE
                ll_register_view.visibility = View.GONE
            }
        })
        tv_register.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                tv_register.setTextColor(mContext.resources.getColor(R.color.text_color_333))
                tv_login.setTextColor(mContext.resources.getColor(R.color.text_color_999))
                ll_register_view.visibility = View.VISIBLE
                ll_login_view.visibility = View.GONE
                line_1.visibility = View.INVISIBLE
                line_2.visibility = View.VISIBLE
            }
        })
        // Toggles isMail. In email mode tv_switch is hidden because its popup only offers the
        // switch to email; switching back to phone shows it again.
        switch_register_methed.setOnClickListener{
            if (isMail) {
                tv_switch.visibility = View.VISIBLE
                GlideUtils.loadImage(mContext,R.mipmap.ico_phone,iv_phone)
                switch_register_methed.text = "邮箱注册"
                et_register_phone.hint = "请输入手机号"
                isMail = false
            }else {
                tv_switch.visibility = View.GONE
                GlideUtils.loadImage(mContext,R.mipmap.ico_mail,iv_phone)
                switch_register_methed.text = "手机号注册"
                et_register_phone.hint = "请输入邮箱"
                isMail = true
            }
        }
        iv_wechat.setOnClickListener{
            // The API object is created and registered again on every tap and kept on
            // MyApplication. The auth request is sent only if the WeChat app is installed;
            // otherwise a toast is shown.
            MyApplication.iwxapi = WXAPIFactory.createWXAPI(mContext, Constants.WEIXIN_APP_ID,false)
            MyApplication.iwxapi.registerApp(Constants.WEIXIN_APP_ID)
            if (MyApplication.iwxapi.isWXAppInstalled()) {
                val req = SendAuth.Req()
                req.scope = "snsapi_userinfo"
                req.state = "education"
                MyApplication.iwxapi.sendReq(req)
            } else {
                ToastUtil.show("您还未安装微信客户端")
            }
        }
        // A code is requested only when the registration account passes check 3. The presenter
        // then calls onGetVCode, which starts the countdown.
        tv_get_code.setOnClickListener{
            if (checkText(et_register_phone,"",3)) {
                mPresenter.doGetCode(et_register_phone.text.toString())
            }
        }

        // Simulates a tap on the register tab so the screen opens on registration when type is 1.
        if (type == 1) {
            tv_register.performClick()
        }

        // The nested checks stop at the first failure, so only one error appears at a time. For
        // example, a valid phone with the 5-character password "abc12" shows the password error
        // and the code field is never checked.
        btn_register.setOnClickListener {
            if (checkText(et_register_phone,"",3)) {
                if (checkText(et_register_pwd,"",4)) {
                    if (checkText(et_register_vcode,"请输入验证码",5)) {
                        mPresenter.doRegister(et_register_phone.text.toString(),et_register_pwd.text.toString(),et_register_vcode.text.toString())
                    }
                }
            }
        }
        // Account first, then password; the presenter is called only when both are non-blank.
        btn_login.setOnClickListener {
            if (checkText(et_phone,"",1)) {
                if (checkText(et_pwd,"",2)) {
                    mPresenter.doLogin(et_phone.text.toString(),et_pwd.text.toString())
                }
            }
        }
        tv_switch.setOnClickListener{
            showSwitchPop()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the timer stops later onTick or onFinish calls from touching views of the
        // destroyed screen.
        timer.cancel()
        EventBus.getDefault().unregister(mContext)
    }

    // Validates one field by the rule chosen by index and returns true only when it passes. Each
    // failing branch shows an error view, or a toast for the default branch, and falls through to
    // return false. The message parameter is used only by the default branch, which is reached
    // here with index 5.
    fun checkText(tv:TextView, message:String, index:Int):Boolean {
        when (index) {
            1-> { //校验账号
                if (tv.text.isBlank()) {
                    tv_account_error.text = "请输入手机号或邮箱"
                    tv_account_error.visibility = View.VISIBLE
                }else {
                    tv_account_error.visibility = View.INVISIBLE
                    return true
                }
            }
            2-> {//校验密码
                if (tv.text.isBlank()) {
                    tv_pwd_error.text = "请输入登录密码"
                    tv_pwd_error.visibility = View.VISIBLE
                }else {
                    tv_pwd_error.visibility = View.INVISIBLE
                    return true
                }
            }
            // The empty-field message depends on isMail, so it asks for whichever kind of account
            // is currently selected.
            3-> { //校验注册账号
                if (tv.text.isBlank()) {
                    if (isMail) {
                        tv_account_exist.text = "请输入邮箱"
                    }else {
                        tv_account_exist.text = "请输入手机号"
                    }
                    tv_account_exist.visibility = View.VISIBLE
                }else {
                    // The only email format check is the presence of "@": "a@b" passes and
                    // "ab.com" shows the invalid-email message. Phone mode accepts any non-blank
                    // text.
                    if (isMail) {
                        if (et_register_phone.text.toString().contains("@")) {
                            tv_account_exist.visibility = View.INVISIBLE
                            return true
                        }else {
                            tv_account_exist.text = "邮箱不正确"
                            tv_account_exist.visibility = View.VISIBLE
                        }
                    }else {
                        tv_account_exist.visibility = View.INVISIBLE
                        return true
                    }
                }

            }
            // Rejects passwords shorter than 6 characters: "abc12" (5) fails and "abc123" passes.
            4-> { //密码是否合格
                if (tv.text.isBlank() || tv.text.toString().length < 6) {
                    tv_register_pwd_error.visibility = View.VISIBLE
                }else {
                    tv_register_pwd_error.visibility = View.INVISIBLE
                    return true
                }

            }
            else->{
                if (tv.text.isBlank()) {
                    ToastUtil.show(message)
                }else {
                    return true
                }
            }
        }
        return false
    }

    // The popup is built on the first showSwitchPop call and reused on every later call.
    var window: PopupWindow? = null

    fun showSwitchPop() {
        if (window == null) {
            var view = LayoutInflater.from(mContext).inflate(R.layout.pop_login_switch,null,false)
            // Picking the popup entry applies the same email-mode changes as the switch button,
            // after dismissing the popup.
            view.findViewById<TextView>(R.id.text).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    window?.dismiss()
                    tv_switch.visibility = View.GONE
                    GlideUtils.loadImage(mContext,R.mipmap.ico_mail,iv_phone)
                    switch_register_methed.text = "手机号注册"
                    et_register_phone.hint = "请输入邮箱"
                    isMail = true
                }
            })
            // The popup is 58 by 48 dp and focusable. ColorDrawable(0) gives it a fully
            // transparent background.
            window = PopupWindow(view,DensityUtils.dp2px(mContext,58F),DensityUtils.dp2px(mContext,48F),true)
            window?.setBackgroundDrawable(ColorDrawable(0))
            window?.setOutsideTouchable(true)
            window?.setTouchable(true)
        }
        // Anchored directly below tv_switch with no offset.
        window?.showAsDropDown(tv_switch,0,0)
    }

    @Subscribe
    fun onEventMainThread(event: WeChatLoginEvent) {
        // Only type 0 closes the screen; events of any other type are ignored.
        if (event.type == 0) {
            finish()
        }
    }
    /**
     * 60秒倒计时
     */
    val timer = object : CountDownTimer(Settings.COUNT_DOWN_TIME, Settings.COUNT_DOWN_INTERVAL){
        // Restores the code button to its enabled, yellow state. onRegister also calls this
        // directly.
        override fun onFinish() {
            tv_get_code.setBackgroundResource(R.mipmap.vcode_bg_yellow)
            tv_get_code.setTextColor(resources.getColor(R.color.white))
            tv_get_code.text = "获取验证码"
            tv_get_code.isEnabled = true
        }

        override fun onTick(millisUntilFinished: Long) {
            // Integer division gives the whole intervals left. For example, 45300 ms with an
            // interval of 1000 ms shows "45s".
            tv_get_code.text = "${millisUntilFinished/Settings.COUNT_DOWN_INTERVAL}s"
        }
    }

    override fun initLayout(): Int {
        return R.layout.activity_login
    }

    // The result is RESULT_OK only if isUserLogin reports a login after the user info is saved.
    // finish() does not stop this method, so the RongIM connection below is still attempted when
    // the token is non-empty.
    override fun onLogin(bean: UserInfoBean) {
        MyApplication.mUserInfo.saveUserinfo(bean)
        setResult(if(MyApplication.isUserLogin()) Activity.RESULT_OK else Activity.RESULT_CANCELED)
        this.finish()
        if (!TextUtils.isEmpty(bean.rongyun_token) ) {
            this.onConnect(bean.rongyun_token,bean)
        }
    }

    override fun onWxLogin(bean: UserInfoBean) {

    }

    override fun onWxBind(bean: UserInfoBean) {

    }

    // cancel() does not call onFinish, so onFinish is called by hand to reset the code button at
    // once. The form is cleared and the login tab is shown.
    override fun onRegister(bean: UserInfoBean) {
        et_register_phone.setText("")
        et_register_pwd.setText("")
        et_register_vcode.setText("")
        timer.cancel()
        timer.onFinish()
        tv_login.performClick()
    }

    override fun onResetPassword() {

    }

    // Lets the presenter start the RongIM connection with a token it fetched separately.
    override fun onGetRongyunToken(token: String, bean: UserInfoBean) {
        this.onConnect(token,bean)
    }

    fun onConnect(token: String?,bean: UserInfoBean) {
        // Connects only when the current process name equals the package name, so other processes
        // of the app skip the connection.
        if (applicationInfo.packageName == CommonUtils.getCurProcessName(applicationContext)) {

            // The connect outcome, success or failure, is only logged; the screen does not react
            // to it.
            RongIMClient.connect(token,object: RongIMClient.ConnectCallback(){
                override fun onTokenIncorrect() {
                    Log.d("ceshi","连接融云失败")
                }

                override fun onSuccess(userid: String) {
                    Log.d("ceshi","连接融云成功")
                }

                override fun onError(errorCode: RongIMClient.ErrorCode) {
                    Log.d("ceshi","连接融云失败$errorCode")
                }
            })
        }
    }

    override fun onGetVCode() {
        // The button is disabled before the timer starts, so no second request can be made until
        // onFinish re-enables it.
        tv_get_code.setBackgroundResource(R.mipmap.vcode_bg_grey)
        tv_get_code.setTextColor(resources.getColor(R.color.white))
        tv_get_code.isEnabled = false
        timer.start()
    }

    override fun onLoginError(code: String, msg: String) {
        // Code "101" is shown under the account field and "102" under the password field, each
        // hiding the other error. Any other code leaves the error views unchanged.
        when (code) {
            "101" -> {
                tv_account_error.text = msg
                tv_account_error.visibility = View.VISIBLE
                tv_pwd_error.visibility = View.INVISIBLE
            }
            "102" -> {
                tv_pwd_error.text = msg
                tv_account_error.visibility = View.INVISIBLE
                tv_pwd_error.visibility = View.VISIBLE
            }
        }
    }
}
