/*
 * Resets a password for a phone number, reusing LoginPresenter through the LoginView callbacks, of
 * which only onGetVCode and onResetPassword act here. Requesting a code locks tv_get_code and
 * starts a countdown that re-enables it when it finishes. Submitting validates, in order, phone,
 * password, confirmation, that both passwords match and the code, stopping at the first failure
 * with a toast; only then is doResetPassword called. The presenter's onResetPassword callback
 * confirms success and closes the screen.
 */
package com.ds.taitiao.activity.login

import android.os.CountDownTimer
import android.view.View
import android.widget.TextView

import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseActivity
import com.ds.taitiao.bean.UserInfoBean
import com.ds.taitiao.common.Settings
import com.ds.taitiao.modeview.LoginView
import com.ds.taitiao.presenter.LoginPresenter
import com.ds.taitiao.util.ToastUtil

import kotlinx.android.synthetic.main.activity_forget_pwd.*

class ForgetPwdActivity : BaseActivity<LoginPresenter>(), LoginView {
    override fun initLayout(): Int {
        return R.layout.activity_forget_pwd
    }

    override fun initPresenter() {
        super.initPresenter()
        mPresenter = LoginPresenter()
    }

    override fun addListeners() {
        super.addListeners()
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        tv_get_code.setOnClickListener {
            if (!et_register_phone.checkBlank("请输入账号")){
                mPresenter.doGetCode(et_register_phone.text.toString())
            }
        }
        btn_reset.setOnClickListener {
            // Hidden at the start of every attempt so the error label reflects only this attempt;
            // it is shown again only when the confirmation is blank.
            tv_pwd_error.visibility = View.INVISIBLE
            if (et_register_phone.checkBlank("请输入账号")){
                return@setOnClickListener
            }
            if (et_pwd.checkBlank("密码不能为空")){
                return@setOnClickListener
            }
            if (et_pwd_again.checkBlank("请输入确认密码")){
                tv_pwd_error.visibility = View.VISIBLE
                return@setOnClickListener
            }
            // Exact, case-sensitive comparison with no trimming, so "abc " and "abc" count as
            // different.
            if(!et_pwd.text.toString().equals(et_pwd_again.text.toString())){
                ToastUtil.show("两次密码不一致")
                return@setOnClickListener
            }
            // The code is checked last, so password problems are reported before a missing code.
            if (et_register_vcode.checkBlank("请输入验证码")){
                return@setOnClickListener
            }
            // Only et_pwd is sent; the confirmation serves only the match check above.
            mPresenter.doResetPassword(et_register_phone.text.toString(), et_pwd.text.toString(),
                                    et_register_vcode.text.toString())
        }
    }

    fun TextView.checkBlank(message: String) : Boolean{
        if(text.toString().isBlank()){
            ToastUtil.show(message)
            return true
        }
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        timer.cancel()
    }

    override fun onGetVCode() {
        tv_get_code.setBackgroundResource(R.mipmap.vcode_bg_grey)
        tv_get_code.setTextColor(resources.getColor(R.color.white))
        tv_get_code.isEnabled = false
        timer.start()
    }

    // Empty bodies satisfy the LoginView interface; this screen ignores these results.
    override fun onLoginError(code: String, msg: String) {

    }

    override fun onLogin(bean: UserInfoBean) {

    }

    override fun onResetPassword() {
        ToastUtil.show("密码重置成功")
        finish()
    }

    override fun onGetRongyunToken(token: String, bean: UserInfoBean) {

    }

    override fun onWxLogin(bean: UserInfoBean) {

    }

    override fun onWxBind(bean: UserInfoBean) {

    }

    override fun onRegister(bean: UserInfoBean) {

    }
    // Same countdown as on the bind screen: onTick shows remaining whole intervals, for example
    // "59s", and onFinish restores the yellow background, the original text and the enabled state.
    val timer = object : CountDownTimer(Settings.COUNT_DOWN_TIME, Settings.COUNT_DOWN_INTERVAL){
        override fun onFinish() {
            tv_get_code.setBackgroundResource(R.mipmap.vcode_bg_yellow)
            tv_get_code.setTextColor(resources.getColor(R.color.white))
            tv_get_code.text = "获取验证码"
            tv_get_code.isEnabled = true
        }

        override fun onTick(millisUntilFinished: Long) {
            tv_get_code.setText("" + millisUntilFinished / Settings.COUNT_DOWN_INTERVAL + "s")
        }
    }
}
