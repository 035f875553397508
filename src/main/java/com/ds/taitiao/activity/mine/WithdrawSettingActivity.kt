/*
 * Shows the bind state of three payout options (WeChat, Alipay, bank) and lets the user bind or
 * unbind each. Every onResume calls loadBindStatus, which posts a signed user request and, on
 * success, passes the returned BindInfoBean to setBindInfo; that sets three flags and the button
 * labels. Each click handler reads its flag to choose between calling unBind and opening the
 * matching bind activity. unBind posts a signed cancel request, clears one flag and label locally,
 * then reloads the status. When the screen closes, the last loaded bindInfo goes back to the
 * caller as a Serializable result.
 */
package com.ds.taitiao.activity.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.TextView
import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseActivity
import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.bean.mine.BindInfoBean
import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.common.ApiConstants
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.common.Constants
import com.ds.taitiao.modeview.BaseView
import com.ds.taitiao.param.mine.UnbindWithdrawParam
import com.ds.taitiao.param.mine.UserParam
import com.ds.taitiao.presenter.BasePresenter
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.result.mine.BindInfoResult
import com.ds.taitiao.util.OkHttpUtils
import com.ds.taitiao.util.OkhttpResultHandler
import com.ds.taitiao.util.PreferenceUtil
import com.ds.taitiao.util.ToastUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.Serializable

class WithdrawSettingActivity : BaseActivity<BasePresenter<BaseView>>() {

    /**
     * Bound flags, written by setBindInfo and cleared by unBind on success. Until the first load
     * succeeds all three stay false, so every tap opens a bind screen.
     */
    private var wechat = false
    private var alipay = false
    private var bank = false
    /**
     * Last bean received from the server; it stays null if no load has succeeded, and then no
     * result is set when the screen closes.
     */
    private var bindInfo: BindInfoBean? = null

    override fun initLayout(): Int {
        return R.layout.activity_withdraw_setting
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        setToolbarWithoutTitle(findViewById<Toolbar>(R.id.toolbar))
    }

    override fun addListeners() {
        super.addListeners()
        // Example: after a load where wechat is true and alipay is false, tapping WeChat starts an
        // unbind request while tapping Alipay opens BindAlipayActivity.
        findViewById<TextView>(R.id.tv_wechat).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (wechat) {
                    unBind(ApiConstants.WECHAT)
                } else {
                    startActivity(Intent(this@WithdrawSettingActivity, BindWechatActivity::class.java))
                }
            }
        })

        findViewById<TextView>(R.id.tv_alipay).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (alipay) {
                    unBind(ApiConstants.ALIPAY)
                } else {
                    startActivity(Intent(this@WithdrawSettingActivity, BindAlipayActivity::class.java))
                }
            }
        })

        findViewById<TextView>(R.id.tv_bank).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (bank) {
                    unBind(ApiConstants.BANK)
                } else {
                    startActivity(Intent(this@WithdrawSettingActivity, BindBankActivity::class.java))
                }
            }
        })
    }

    /**
     * Reloads each time the screen comes forward, including on return from a bind activity, so the
     * flags show bindings made there.
     */
    override fun onResume() {
        super.onResume()
        loadBindStatus()
    }

    /**
     * WeChat counts as bound only when wx_bind equals ApiConstants.TRUE; Alipay and bank count as
     * bound whenever their account field is non-null. Each label switches between the unbind and
     * bind text to match.
     */
    fun setBindInfo(bindInfo: BindInfoBean) {
        this.bindInfo = bindInfo
        wechat = bindInfo.wx_bind == ApiConstants.TRUE
        alipay = bindInfo.ali_account != null
        bank = bindInfo.bank_account != null

        findViewById<TextView>(R.id.tv_wechat).text = if (wechat) "解除绑定" else "绑定"
        findViewById<TextView>(R.id.tv_alipay).text = if (alipay) "解除绑定" else "绑定"
        findViewById<TextView>(R.id.tv_bank).text = if (bank) "解除绑定" else "绑定"
    }

    override fun onDestroy() {
        if (bindInfo != null) {
            // Attaches the same result that finish sets, using the bean as it stands at
            // destruction.
            setResult(Activity.RESULT_OK, Intent().putExtra(Constants.INTENT_EXTRA, bindInfo as Serializable))
        }
        super.onDestroy()
    }

    override fun finish() {
        if (bindInfo != null) {
            // Hands the latest bind info back to whichever activity started this one for a result.
            setResult(Activity.RESULT_OK, Intent().putExtra(Constants.INTENT_EXTRA, bindInfo as Serializable))
        }
        super.finish()
    }

    fun loadBindStatus() {
        showLoading(true)
        // sign is assigned only after the other fields are set, because getMapParams reads the
        // param to derive it.
        var param = UserParam(MyApplication.getLoginUserId())
        param.sign = CommonUtils.getMapParams(param)
        OkHttpUtils.buildRetrofit().create(ApiService.User::class.java)
                .getUserBindInfo(CommonUtils.getPostMap(param)).enqueue(object : Callback<ApiResult<BindInfoResult>> {
                    override fun onFailure(call: Call<ApiResult<BindInfoResult>>?, t: Throwable?) {
                        showLoading(false)
                        ToastUtil.show("账户信息获取失败")
                    }

                    override fun onResponse(call: Call<ApiResult<BindInfoResult>>?, response: Response<ApiResult<BindInfoResult>>?) {
                        // The body may be null when the response is null; OkhttpResultHandler
                        // decides which listener callback runs.
                        OkhttpResultHandler.Handle(response?.body(), object : OnHandleListener<ApiResult<BindInfoResult>> {
                            override fun onRequestFinish(isSuccess: Boolean) {
                                showLoading(false)
                            }

                            override fun onSuccess(result: ApiResult<BindInfoResult>) {
                                showLoading(false)
                                // The bean is nested under data.user; if either is missing the
                                // call is treated as a failure and the flags and labels are left
                                // unchanged.
                                if (result.data != null && result.data!!.user != null) {
                                    setBindInfo(result.data!!.user!!)
                                } else {
                                    ToastUtil.show("账户信息获取失败")
                                }
                            }

                            override fun onNetError() {
                                ToastUtil.show(R.string.network_error)
                                showLoading(false)
                            }

                            override fun onError(code: String, message: String) {
                                ToastUtil.show(message)
                                showLoading(false)
                            }
                        })
                    }
                })
    }

    /**
     * type is one of ApiConstants.WECHAT, ALIPAY or BANK, chosen by the tapped row, and is sent to
     * the cancel endpoint.
     */
    private fun unBind(type: Int) {
        showLoading(true)
        var param = UnbindWithdrawParam()
        param.type = type
        param.user_id = MyApplication.getLoginUserId()
        // Computed after type and user_id are set so the signature is derived from their final
        // values.
        param.sign = CommonUtils.getMapParams(param)
        OkHttpUtils.buildRetrofit().create(ApiService.Common::class.java)
                .postData("user/cancelBindWithdraw", CommonUtils.getPostMap(param)).enqueue(object : Callback<ApiResult<Any>> {
                    override fun onFailure(call: Call<ApiResult<Any>>?, t: Throwable?) {
                        showLoading(false)
                        ToastUtil.show("解绑失败")
                    }

                    override fun onResponse(call: Call<ApiResult<Any>>?, response: Response<ApiResult<Any>>?) {
                        OkhttpResultHandler.Handle(response?.body(), object : OnHandleListener<ApiResult<Any>> {
                            override fun onRequestFinish(isSuccess: Boolean) {
                                showLoading(false)
                            }

                            override fun onSuccess(result: ApiResult<Any>) {
                                showLoading(false)
                                // Stores 0 under "wd_type" on every successful unbind, whichever
                                // type was removed.
                                PreferenceUtil.save("wd_type", 0)
                                // No else branch: a type that matches none of the constants
                                // changes no flag or label but still shows success and reloads.
                                when {
                                    type == ApiConstants.WECHAT -> {
                                        var tvWechat = findViewById<TextView>(R.id.tv_wechat)
                                        tvWechat.text = "绑定"
                                        wechat = false
                                    }
                                    type == ApiConstants.ALIPAY -> {
                                        var tvAlipay = findViewById<TextView>(R.id.tv_alipay)
                                        tvAlipay.text = "绑定"
                                        alipay = false
                                    }
                                    type == ApiConstants.BANK -> {
                                        var tvBank = findViewById<TextView>(R.id.tv_bank)
                                        tvBank.text = "绑定"
                                        bank = false
                                    }
                                }
                                ToastUtil.show("解绑成功")
                                // The local reset above updates the row at once; this reload then
                                // replaces all three flags with what the server reports.
                                loadBindStatus()
                            }

                            override fun onNetError() {
                                ToastUtil.show(R.string.network_error)
                                showLoading(false)
                            }

                            override fun onError(code: String, message: String) {
                                ToastUtil.show(message)
                                showLoading(false)
                            }
                        })
                    }
                })
    }
}
