/*
 * Runs a withdrawal screen: the starting pay type and a bean with the balance and bound accounts
 * come in through the launch intent, and the user enters an amount and picks a destination.
 * Tapping the submit button runs withDraw, which checks the amount against the balance, a ten-unit
 * minimum and the account bound for the chosen type, then posts the request through Retrofit.
 * Changes to the destination and the binding state come back through onActivityResult and a
 * WithdrawBindEvent. Both of these may run withDraw again. The activity finishes only when the
 * server reports success.
 */
package com.ds.taitiao.activity.mine

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.widget.EditText
import android.widget.TextView

import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseActivity
import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.bean.mine.BindInfoBean
import com.ds.taitiao.common.ApiConstants
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.common.Constants
import com.ds.taitiao.event.WithdrawBindEvent
import com.ds.taitiao.modeview.BaseView
import com.ds.taitiao.param.mine.WithdrawParam
import com.ds.taitiao.presenter.BasePresenter
import com.ds.taitiao.util.OkHttpUtils
import com.ds.taitiao.util.ToastUtil
import com.luck.picture.lib.rxbus2.Subscribe
import com.luck.picture.lib.rxbus2.ThreadMode

import io.rong.eventbus.EventBus

import java.util.regex.Pattern

import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.util.OkhttpResultHandler

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WithdrawActivity : BaseActivity<BasePresenter<BaseView>>() {

    companion object {
        /**
         * Request code for the account picker, whose result carries the new type under
         * Constants.INTENT_EXTRA_TYPE.
         */
        private const val CHANGE_WITHDRAW_TYPE=11
    }

    /**
     * Starts as the raw intent value. setPayType replaces it with an ApiConstants code only for 1,
     * 2 or 3; any other value is left as it came.
     */
    private var payType:Int =0
    /**
     * Balance ceiling used by withDraw and the "withdraw all" button. It stays 0.0 when no bean
     * arrives, so every amount is then refused.
     */
    private var maxWithdrawCount:Double =0.0

    /**
     * Later replaced by the settings screen result or patched by onEvent. maxWithdrawCount is set
     * only here in getIntentData, so a replaced bean does not change it.
     */
    private var mBindInfo: BindInfoBean?=null

    private val requestBindAlipay = 17
    private val requestBindWechat = 18
    private val requestBindBank = 19
    private val requestBindSetting = 20

    override fun initLayout(): Int {
        return R.layout.activity_withdraw
    }

    override fun getIntentData() {
        super.getIntentData()
        intent?.apply {
            payType=getIntExtra(Constants.INTENT_EXTRA_TYPE,0)
            val bindInfo=getSerializableExtra(Constants.INTENT_EXTRA)
            if(bindInfo is BindInfoBean){
                mBindInfo=bindInfo
                maxWithdrawCount=mBindInfo!!.money
            }

        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        // Registration lasts until onDestroy, so the bind answer reaches it while a bind screen
        // is in front.
        EventBus.getDefault().register(this)
        setToolbarWithoutTitle(findViewById<Toolbar>(R.id.toolbar))
        setPayType(payType)
        findViewById<TextView>(R.id.tv_withdraw_money).apply {
            // The balance is a Double, so it prints with a decimal point, e.g. 12.5, which the
            // pattern in getSpannableString needs in order to colour it.
            text=getSpannableString("可提现金额  $maxWithdrawCount"+"元")
        }
    }

    override fun addListeners() {
        super.addListeners()
        findViewById<TextView>(R.id.tv_withdraw_to).setOnClickListener {
            val intent= Intent(this,WithdrawAccountActivity::class.java)
            startActivityForResult(intent, CHANGE_WITHDRAW_TYPE)
        }

        // Before any edit the unit label turns yellow, and after an edit that leaves the field
        // empty it turns grey. A non-empty field therefore keeps the yellow.
        findViewById<EditText>(R.id.edt_money).addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s==null||s.isEmpty()){
                    findViewById<TextView>(R.id.tv_yuan).setTextColor(Color.parseColor("#EEEEEE"))
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                findViewById<TextView>(R.id.tv_yuan).setTextColor(Color.parseColor("#ffdf3c"))
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        findViewById<TextView>(R.id.tv_withdraw_all).setOnClickListener {
            if (maxWithdrawCount>0) {
                // Fills the field with the Double's string form, e.g. 12.5 becomes "12.5", so a
                // later submit parses the same value back.
                findViewById<EditText>(R.id.edt_money).setText(""+maxWithdrawCount)
            }else{
                ToastUtil.show("暂无可提现金额")
            }
        }

        findViewById<TextView>(R.id.menu_item_setting).setOnClickListener {
            val intent= Intent(this,WithdrawSettingActivity::class.java)
            startActivityForResult(intent, requestBindSetting)
        }

        findViewById<TextView>(R.id.tv_button).setOnClickListener {
            val money=findViewById<EditText>(R.id.edt_money).text.toString()
            withDraw(money.trim(), payType)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Codes 17 and 19 resubmit the current amount once binding succeeds. The settings code
        // only swaps in the returned bean.
        if (requestCode==CHANGE_WITHDRAW_TYPE){
            if (resultCode== Activity.RESULT_OK&&data!=null) {
                setPayType(data.getIntExtra(Constants.INTENT_EXTRA_TYPE,0))
            }
        }else if(requestCode==requestBindAlipay){
            if (resultCode== Activity.RESULT_OK) {
                val money=findViewById<EditText>(R.id.edt_money).text.toString()
                withDraw(money.trim(), payType)
            }
        }else if(requestCode==requestBindBank){
            if (resultCode== Activity.RESULT_OK) {
                val money=findViewById<EditText>(R.id.edt_money).text.toString()
                withDraw(money.trim(), payType)
            }
        }else if(requestCode==requestBindSetting){
            if (resultCode== Activity.RESULT_OK&&data!=null) {
                data.getSerializableExtra(Constants.INTENT_EXTRA).apply {
                    if (this is BindInfoBean){
                        mBindInfo=this
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WithdrawBindEvent?) {
        // Only the WeChat flag is updated, because the other bindings are checked through account
        // strings that this event does not carry.
        mBindInfo?.wx_bind= if (event?.isBind!!) 1 else 0
        // Retry the withdrawal once the binding state is known
        val button=findViewById<TextView>(R.id.tv_button)
        button?.callOnClick()
    }

    /**
     * Maps the screen's 1/2/3 choice to an icon, a label and an ApiConstants code. Other values
     * change nothing.
     */
    private fun setPayType(type:Int){
        when(type){
            1->{
                setTextDrawable(findViewById(R.id.tv_withdraw_to),R.mipmap.ic_wechat)
                findViewById<TextView>(R.id.tv_withdraw_to).text="微信"
                payType=ApiConstants.WECHAT
            }
            2->{
                setTextDrawable(findViewById(R.id.tv_withdraw_to),R.mipmap.ic_alipay)
                findViewById<TextView>(R.id.tv_withdraw_to).text="支付宝"
                payType=ApiConstants.ALIPAY
            }
            3->{
                setTextDrawable(findViewById(R.id.tv_withdraw_to),R.mipmap.ic_bank)
                findViewById<TextView>(R.id.tv_withdraw_to).text="银行卡"
                payType=ApiConstants.BANK
            }
        }
    }

    private fun setTextDrawable(tv: TextView,leftRes:Int){
        // Left icon shows the destination and right icon is a grey arrow. Passing null leaves the
        // top and bottom empty.
        tv.setCompoundDrawablesWithIntrinsicBounds(MyApplication.getDrawableResource(leftRes),
                null,MyApplication.getDrawableResource(R.mipmap.ic_arrow_right_gray), null)
    }

    /**
     * Colours the first run of digits, a dot and digits. For the label with 12.5, only "12.5" gets
     * the span. If there is no such run, or the input is blank, the returned builder is empty, so
     * the view shows nothing.
     */
    private fun getSpannableString(original:String?):SpannableStringBuilder{
        val s = SpannableStringBuilder()
        if (original.isNullOrBlank())return s
        val pattern = Pattern.compile("\\d+[\\.]\\d+")
        val matcher = pattern.matcher(original.toString())
        if (matcher.find()) {
            val forColorSpan = ForegroundColorSpan(Color.parseColor("#f8c90d"))
            s.append(original)
            // The original string is appended before the span is set, so the matcher offsets point
            // into the same text.
            s.setSpan(forColorSpan, matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }
        return s
    }

    /**
     * The checks run in order and the first failure shows a toast and returns. Example with a
     * maximum of 50.0: "60" exceeds it, "5" is under 10, "abc" fails to parse, and "20" goes on to
     * the binding checks.
     */
    private fun withDraw(money:String?,type:Int){
        if (money==null||money.isEmpty()) {
            ToastUtil.show("请输入提现金额")
            return
        }
        // Any exception inside the block, including one from requestWithdraw, ends in the same
        // "enter a number" toast.
        try {
            val amount=money.toDouble()
            if (amount>maxWithdrawCount){
                ToastUtil.show("提现金额超过最大可提现金额数")
                return
            }
            if (amount<10){
                ToastUtil.show("满10元才能提现")
                return
            }

            // The binding checks read the payType field rather than the type parameter. With a
            // null bean the Alipay and bank checks block, because isNullOrBlank on null is true.
            // The WeChat check passes, because null does not equal ApiConstants.FALSE.
            if (payType== ApiConstants.ALIPAY&&(mBindInfo?.ali_account.isNullOrBlank())){
                ToastUtil.show("未绑定支付宝账号")
                return
            }
            if (payType== ApiConstants.WECHAT&&mBindInfo?.wx_bind==ApiConstants.FALSE){
                ToastUtil.show("未绑定微信账号")
                return
            }
            if (payType== ApiConstants.BANK&&(mBindInfo?.bank_account.isNullOrBlank())){
                ToastUtil.show("未绑定银行卡账号")
                return
            }

            requestWithdraw(amount,type)
        }catch (e:Exception){
            e.printStackTrace()
            ToastUtil.show("请输入数字")
        }
    }

    private fun requestWithdraw(money: Double,payType:Int) {
        // The loading state is turned off again on every callback path below.
        showLoading(true)
        val param= WithdrawParam().apply {
            user_id= MyApplication.getLoginUserId()
            this.money=money
            type=payType
            // sign is assigned after user_id, money and type, so getMapParams sees their values
            // when it builds it.
            sign = CommonUtils.getMapParams(this)
        }
        OkHttpUtils.buildRetrofit().create(ApiService.Common::class.java)
                .postData("user/withdraw",CommonUtils.getPostMap(param))
                .enqueue(object : Callback<ApiResult<Any>> {
                    override fun onFailure(call: Call<ApiResult<Any>>?, t: Throwable?) {
                        showLoading(false)
                        ToastUtil.show("操作失败")
                    }

                    override fun onResponse(call: Call<ApiResult<Any>>?, response: Response<ApiResult<Any>>?) {
                        // The body may be null here, and OkhttpResultHandler decides which
                        // listener method runs.
                        OkhttpResultHandler.Handle(response?.body(),object : OnHandleListener<ApiResult<Any>> {
                            override fun onRequestFinish(isSuccess: Boolean) {
                                showLoading(false)
                            }

                            override fun onSuccess(result: ApiResult<Any>) {
                                showLoading(false)
                                ToastUtil.show("操作成功")
                                // Closing the screen only after success keeps the entered amount
                                // on screen after any failure, so the user can retry.
                                finish()
                            }

                            override fun onNetError() {
                                ToastUtil.show(R.string.network_error)
                                showLoading(false)
                            }

                            override fun onError(code: String, message: String) {
                                ToastUtil.show("操作失败")
                                showLoading(false)
                            }
                        })
                    }

                })
    }
}
