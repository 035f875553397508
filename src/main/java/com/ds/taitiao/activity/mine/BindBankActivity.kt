/*
 * Lets the logged-in user link a bank card for withdrawals by posting to the same
 * user/bindWithdraw endpoint as the Alipay screen, but with type BANK. bindBank checks four fields
 * in a fixed order and stops at the first blank one with that field's own toast. It then hands the
 * trimmed values to requestBindBank, which signs and sends a BindWithdrawParam. A successful
 * response sets isBind and closes the screen, and finish returns RESULT_OK only in that case.
 */
package com.ds.taitiao.activity.mine

import android.app.Activity
import android.os.Bundle

import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseActivity
import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.common.ApiConstants
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.modeview.BaseView
import com.ds.taitiao.param.mine.BindWithdrawParam
import com.ds.taitiao.presenter.BasePresenter
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.util.OkHttpUtils
import com.ds.taitiao.util.OkhttpResultHandler
import com.ds.taitiao.util.ToastUtil

import kotlinx.android.synthetic.main.activity_bind_bank.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BindBankActivity : BaseActivity<BasePresenter<BaseView>>() {

    /**
     * This becomes true only in onSuccess, and finish reads it to choose the result.
     */
    private var isBind = false

    override fun initLayout(): Int = R.layout.activity_bind_bank

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        setToolbarWithoutTitle(toolbar)
    }

    override fun addListeners() {
        super.addListeners()
        tv_button.setOnClickListener {
            bindBank()
        }
    }

    override fun finish() {
        if (isBind) setResult(Activity.RESULT_OK)
        super.finish()
    }

    private fun bindBank() {

        // A blank bank skips this whole block and falls through to the bank toast at the end, so
        // that message is reached only on this path.
        if (!edt_bank.text.isBlank()) {
            val bank = edt_bank.text.toString()
            if (!bank.isBlank()) {
                val branch = edt_branch.text.toString()

                // isBlank treats whitespace-only input as missing. The checks run branch, card
                // number, then owner, so if both branch and card number are blank the user sees
                // only the branch toast.
                if (branch.isBlank()) {
                    ToastUtil.show("请输入银行支行")

                    return
                }

                val cardNumber = edt_card_number.text.toString()
                if (cardNumber.isBlank()) {
                    ToastUtil.show("请输入银行卡卡号")

                    return
                }

                val cardOwner = edt_card_owner.text.toString()
                if (cardOwner.isBlank()) {
                    ToastUtil.show("请输入持卡人姓名")

                    return
                }

                // 持卡人姓名
                val accountName = edt_card_owner.text.toString().trim()
                val account = edt_card_number.text.toString().trim()
                // The bank and its branch go together as the bank name, e.g. "招商银行上海分行".
                val bankName = bank.trim() + branch.trim()

                requestBindBank(accountName, account, "", bankName)

                // Returning here keeps the bank toast below from also showing after a submit.
                return
            }
        }

        ToastUtil.show("请输入所属银行")
    }

    private fun requestBindBank(name: String, account: String, bankType: String, bankName: String) {

        val param = BindWithdrawParam()
        param.user_id = MyApplication.getLoginUserId()
        param.type = ApiConstants.BANK

        param.name = name

        param.account = account

        param.bank_name = bankName

        // The sign is computed last, after name, account and bank_name are set, so those values
        // are present when getMapParams reads the param.
        param.sign = CommonUtils.getMapParams(param)

        val retrofit = OkHttpUtils.buildRetrofit()
                .create(ApiService.Common::class.java)
        val map = CommonUtils.getPostMap(param)
        retrofit.postData("user/bindWithdraw", map)
                .enqueue(object : Callback<ApiResult<Any>> {
                    override fun onResponse(call: Call<ApiResult<Any>>?, response: Response<ApiResult<Any>>?) {
                        OkhttpResultHandler.Handle(response?.body(), object : OnHandleListener<ApiResult<Any>> {
                            override fun onSuccess(result: ApiResult<Any>) {

                                showLoading(false)

                                isBind = true

                                ToastUtil.show("操作成功")
                                // This is called after isBind is set, so the finish override
                                // returns RESULT_OK.
                                finish()
                            }

                            override fun onError(code: String, message: String) {

                                ToastUtil.show(message)
                                showLoading(false)
                            }

                            override fun onRequestFinish(isSuccess: Boolean) {
                                showLoading(false)
                            }

                            override fun onNetError() {
                                ToastUtil.show(R.string.network_error)
                                showLoading(false)
                            }
                        })
                    }

                    // Transport failures never reach the result handler, so the loading state is
                    // cleared here too before the failure toast.
                    override fun onFailure(call: Call<ApiResult<Any>>?, t: Throwable?) {
                        showLoading(false)
                        ToastUtil.show("操作失败")
                    }

                })
    }
}
