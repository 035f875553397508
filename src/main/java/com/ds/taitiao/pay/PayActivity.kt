/*
 * Runs one order payment passed in through the "pay" intent extra, then returns a result code to
 * the calling activity. onCreate reads the OrderPayResult, copies its token and money into
 * clientToken and amount, and toPay branches on paytype. WeChat sends a PayReq and waits for a
 * PayResultEvent on EventBus. Alipay and UnionPay do blocking work on worker threads and post
 * Messages to mHandler, and the UnionPay plugin answers in onActivityResult. Card and PayPal
 * payments go through Braintree, whose nonce is sent to sendNonceToServer. Outcomes are reported
 * through setResult followed by finish, mostly with 104 for success, 105 for failure and 106 for
 * cancellation, and the EventBus registration made in onCreate is removed in onDestroy.
 */
package com.ds.taitiao.pay

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import com.alipay.sdk.app.PayTask
import com.alipay.tscenter.biz.rpc.vkeydfp.result.BaseResult
import com.braintreepayments.api.BraintreeFragment
import com.braintreepayments.api.PayPal
import com.braintreepayments.api.dropin.DropInRequest
import com.braintreepayments.api.dropin.DropInResult
import com.braintreepayments.api.exceptions.ErrorWithResponse
import com.braintreepayments.api.exceptions.InvalidArgumentException
import com.braintreepayments.api.interfaces.BraintreeCancelListener
import com.braintreepayments.api.interfaces.BraintreeErrorListener
import com.braintreepayments.api.interfaces.ConfigurationListener
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener
import com.braintreepayments.api.models.PayPalAccountNonce
import com.braintreepayments.api.models.PayPalRequest
import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseActivity
import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.bean.order.PayValue
import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.common.ApiConstants
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.common.Constants
import com.ds.taitiao.dialog.LoadingDialog
import com.ds.taitiao.event.PayResultEvent
import com.ds.taitiao.param.order.GetClientTokenParam
import com.ds.taitiao.param.order.SendNonceParam
import com.ds.taitiao.pay.alipay.AuthResult
import com.ds.taitiao.pay.alipay.PayResult
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.result.OrderPayResult
import com.ds.taitiao.result.PayPalClientTokenResult
import com.ds.taitiao.util.OkHttpUtils
import com.ds.taitiao.util.OkhttpResultHandler
import com.ds.taitiao.util.ToastUtil
import com.luck.picture.lib.rxbus2.Subscribe
import com.tencent.mm.sdk.modelpay.PayReq
import com.tencent.mm.sdk.openapi.IWXAPI
import com.tencent.mm.sdk.openapi.WXAPIFactory
import com.unionpay.UPPayAssistEx
import io.rong.eventbus.EventBus
import java.io.ByteArrayOutputStream
import java.net.URL
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Extends plain Activity, while start takes a BaseActivity caller; the code passed to setResult
 * reaches that caller's onActivityResult under request code 1002.
 */
class PayActivity : Activity() {
    /**
     * Assigned only in initPayPal, after a non-blank token passes BraintreeFragment.newInstance;
     * payWithPayPal reads it, so it must run after initPayPal.
     */
    private lateinit var mPayPalFragment: BraintreeFragment

    /**
     * Created only in the UnionPay branch of toPay; the SDK_UNION_FLAG branch of mHandler
     * dismisses it and depends on that branch having run first.
     */
    lateinit var mLoadingDialog: ProgressDialog
    /**
     * Created lazily by initLoadingDialog and shared by both showLoading overloads, so only one
     * loading dialog exists at a time.
     */
    var loadingDialog: LoadingDialog? = null
    lateinit var mContext: Context
    /**
     * Filled from the intent in onCreate; sendNonceToServer later reads paypalOrderId from it.
     */
    var payBean: OrderPayResult? = null
    var mGoodsIdx: Int = 0
    /**
     * These three values tag Messages posted to mHandler from worker threads: 1 carries the Alipay
     * payment result map, 2 an Alipay auth map, 3 the UnionPay TN string.
     */
    val SDK_PAY_FLAG = 1
    val SDK_AUTH_FLAG = 2
    val SDK_UNION_FLAG = 3
    //微信支付api
    var api: IWXAPI? = null
    /**
     * Request code for the Drop-in screen; onActivityResult uses it to tell Drop-in results apart
     * from the UnionPay plugin's result.
     */
    val requestPayPal = 111

    //paypal
    private var clientToken: String? = null
    /**
     * Set from the Braintree configuration callback and only logged.
     */
    private var payPalEnable = false//是否支持PayPal

    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler() {
        // Runs on the main thread, where toasts, dialogs, setResult and finish belong; the worker
        // threads started in toPay only post Messages here.
        override fun handleMessage(msg: Message) {
            val what = msg.what
            if (what == SDK_PAY_FLAG) {
                // msg.obj is the Map returned by PayTask.payV2; PayResult wraps it to expose
                // resultStatus.
                val payResult = PayResult(msg.obj as Map<String, String>)
                payResult.result

                val resultStatus = payResult.resultStatus
                // 判断resultStatus 为“9000”则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    ToastUtil.show("支付成功")
                    // The caller receives 104 after a 9000 status and 105 after any other status.
                    setResult(104)
                    finish()
                } else {
                    ToastUtil.show("支付失败")
                    setResult(105)
                    finish()
                }
            } else if (what == SDK_AUTH_FLAG) {
                val authResult = AuthResult(msg.obj as Map<String, String>, true)

                val resultStatus = authResult.resultStatus

                // 判断resultStatus 为“9000”且result_code
                // 为“200”则代表授权成功
                if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.resultCode, "200")) {
                    // 授权成功，无后续处理
                }
            } else if (what == SDK_UNION_FLAG) {
                // The TN progress dialog is closed whether or not a TN came back.
                if (mLoadingDialog.isShowing) {
                    mLoadingDialog.dismiss()
                }
                var title: String
                var message: String
                // A null tn (the fetch threw) and an empty body both reach the error dialog; for
                // example, a refused connection leaves tn null, the retry message appears, and the
                // caller gets 105 only once the button is tapped.
                if (msg.obj != null && (msg.obj as String).isNotEmpty()) {
                    val tn = msg.obj as String
                    // 此处的tn为银联返回的TN
                    UPPayAssistEx.startPay(mContext, null, null, tn, mMode)
                } else {
                    title = "错误提示"
                    message = "网络连接失败,请重试!"
                    val dialog = AlertDialog.Builder(mContext)
                    dialog.setTitle(title)
                    dialog.setMessage(message)
                    dialog.setNegativeButton("确定") { di, i ->
                        di.dismiss()
                        setResult(105)
                        finish()
                    }
                    dialog.create().show()
                }
            }
        }
    }

    //银联支付
    val PLUGIN_VALID = 0
    val PLUGIN_NOT_INSTALLED = -1
    val PLUGIN_NEED_UPGRADE = 2
    private val mMode = "01"//00-正式环境，01-测试环境
    // UnionPay's test-environment TN service: the system property taitiao.unionpay.tn, else this machine
    private val TN_URL_01 = System.getProperty("taitiao.unionpay.tn", "http://127.0.0.1:8091/sim/getacptn")

    /**
     * Registers with EventBus before any payment starts, so a later WeChat PayResultEvent reaches
     * onEventMainThread.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        EventBus.getDefault().register(mContext)
        // The cast is to a non-null type, so a missing "pay" extra throws here before the
        // null-safe blocks below are reached.
        payBean = intent.getSerializableExtra("pay") as OrderPayResult

        payBean?.let {
            clientToken = it.token
            // amount becomes the string form of money through concatenation; zero or negative
            // money leaves the default "0.00".
            if (it.money > 0) {
                amount = "" + it.money
            }
        }
        toPay(payBean)
    }

    /**
     * Initialised when the object is constructed, so it already holds "0.00" by the time onCreate
     * runs.
     */
    private var amount = "0.00"

    /**
     * A null bean, a paytype that matches no constant, or INSTANT_APP starts nothing and leaves
     * the activity open.
     */
    fun toPay(payBean: OrderPayResult?) {
        //设置支付类型
        payBean?.let { bean ->
            //支付类型（0微信支付，1支付宝，2银联）
            when (bean.paytype) {
                ApiConstants.WECHAT -> {//“微信”
                    // This dialog stays up through the WeChat round trip; it is hidden in
                    // onDestroy after onEventMainThread finishes the activity.
                    showLoading(true)
                    val value = bean.pay
                    onPayOrder(value)
                }
                ApiConstants.ALIPAY -> {//“支付宝
                    val value = bean.pay
                    val runnable = Runnable {
                        // 构造PayTask 对象
                        val alipay = PayTask(this@PayActivity)
                        // 调用支付接口，获取支付结果
                        val result = alipay.payV2(value.body, true)

                        // The result goes back as a Message so that the status check and finish
                        // run on the main thread.
                        val msg = Message()
                        msg.what = SDK_PAY_FLAG
                        msg.obj = result
                        mHandler.sendMessage(msg)
                    }

                    // 必须异步调用
                    val payThread = Thread(runnable)
                    payThread.start()
                }
                ApiConstants.BANK -> {//银联支付

                    mGoodsIdx = 0
                    // Assigned before the thread starts, so the handler's dismiss always finds it
                    // initialised on this path.
                    mLoadingDialog = ProgressDialog.show(this@PayActivity, "",
                            "正在努力的获取tn中,请稍候...", true)
                    val thread = Thread(Runnable {
                        var tn: String? = null
                        try {
                            // Reads the whole response byte by byte into a buffer; baos.toString
                            // decodes it with the platform default charset, and that text is used
                            // as the TN.
                            val url = URL(TN_URL_01)
                            val conn = url.openConnection()
                            // The connect timeout is 1000 * 120 = 120000 ms, i.e. two minutes; no
                            // read timeout is set.
                            conn.setConnectTimeout(1000 * 120)
                            val `is` = conn.inputStream
                            val baos = ByteArrayOutputStream()
                            var next = `is`.read()
                            while (next != -1) {
                                baos.write(next)
                                next = `is`.read()
                            }
                            tn = baos.toString()
                            baos.close()
                            `is`.close()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        val msg = mHandler.obtainMessage()
                        msg.what = SDK_UNION_FLAG
                        msg.obj = tn
                        mHandler.sendMessage(msg)
                    })
                    thread.start()

                }
                ApiConstants.MASTER_CARD -> {
                    // Card payments open the Drop-in screen with the token from the order result;
                    // its outcome arrives in onActivityResult under requestPayPal.
                    payWithDropIn(clientToken)
                }
                ApiConstants.PAYPAL -> {

                    // initPayPal must come first because payWithPayPal hands mPayPalFragment to
                    // PayPal.requestBillingAgreement; the nonce then comes back through the
                    // PaymentMethodNonceCreatedListener.
                    initPayPal(clientToken)
                    payWithPayPal()
                }
                ApiConstants.INSTANT_APP -> {
                }
            }
        }
    }

    //微信支付
    private fun onPayOrder(pay: PayValue) {
        // Copies the PayValue fields one to one into PayReq; the payment outcome comes back later
        // as a PayResultEvent, not through this method.
        val request = PayReq()
        request.appId = pay.appid
        request.partnerId = pay.partnerid
        request.prepayId = pay.prepayid
        request.nonceStr = pay.noncestr
        request.timeStamp = pay.timeStamp
        request.packageValue = pay.packagename
        request.sign = pay.sign
        // 在支付之前，先调用registerApp将应用注册到微信
        api = WXAPIFactory.createWXAPI(this, Constants.WEIXIN_APP_ID, false)

        api?.registerApp(Constants.WEIXIN_APP_ID)
        // Without WeChat installed only the toast appears, and the loading dialog and activity
        // stay open.
        if (api?.isWXAppInstalled!!) {//判断是否安装了微信
            // sendReq returns whether the request was handed to WeChat, and only that boolean is
            // logged.
            Log.i("微信支付", "" + api?.sendReq(request))
        } else {
            ToastUtil.show("请先安装微信客户端")
        }

    }

    fun initLoadingDialog(): LoadingDialog? {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this)
        }
        return loadingDialog
    }

    /**
     * The hide branch works even if the dialog was never created; the show branch creates it on
     * first use.
     */
    fun showLoading(isShow: Boolean) {
        if (isShow) {
            loadingDialog = initLoadingDialog()
            if (!loadingDialog!!.isShowing) {
                loadingDialog!!.show()
            }
        } else {
            if (loadingDialog != null) {
                if (loadingDialog!!.isShowing) {
                    loadingDialog!!.dismiss()
                }
            }
        }
    }

    /**
     * Same as the one-argument overload, except that the message text is replaced on every show
     * call.
     */
    fun showLoading(isShow: Boolean, message: String) {
        if (isShow) {
            loadingDialog = initLoadingDialog()
            loadingDialog!!.setMessage(message)
            if (!loadingDialog!!.isShowing) {
                loadingDialog!!.show()
            }
        } else {
            if (loadingDialog != null) {
                if (loadingDialog!!.isShowing) {
                    loadingDialog!!.dismiss()
                }
            }
        }
    }

    //微信支付结果回调
    @Subscribe
    fun onEventMainThread(event: PayResultEvent) {
        // type 0 maps to 104, -1 maps to 105 and any other value maps to 106; for example, type -2
        // gives 106.
        setResult(if (event.type == 0)
            104
        else
            if (event.type == -1) 105 else 106)
        finish()
    }

    //paypal
    private fun initPayPal(clientToken: String?) {
        // A blank token finishes the activity through showResultToast with code 1000 and skips
        // creating the fragment.
        if (clientToken.isNullOrBlank()) {
            showResultToast("PayPal支付初始化失败", 1000)
            return
        }
        try {
            // newInstance can throw InvalidArgumentException, which the catch at the end turns
            // into a failure toast.
            mPayPalFragment = BraintreeFragment.newInstance(this, clientToken)
            mPayPalFragment.addListener(PaymentMethodNonceCreatedListener { paymentMethodNonce ->
                val nonce = paymentMethodNonce?.nonce
                // The nonce is forwarded even when null, because sendNonceToServer itself rejects
                // a blank nonce with 105.
                this.sendNonceToServer(nonce, amount)
                if (paymentMethodNonce is PayPalAccountNonce) {
                }
            })
            mPayPalFragment.addListener(ConfigurationListener { configuration ->
                payPalEnable = configuration.isPayPalEnabled
                Log.e("PayPal", "" + payPalEnable)
            })

            mPayPalFragment.addListener(BraintreeCancelListener { requestCode ->
                Log.e("PayPal", "Braintree Canceled,code:" + payPalEnable)
                // Cancellation is reported to the caller as 106.
                showResultToast("用户取消", 106)
                finish()
            })


        mPayPalFragment.addListener ( BraintreeErrorListener {
            error ->
        if (error is ErrorWithResponse) {
            val errorWithResponse : ErrorWithResponse  = error
            // For an ErrorWithResponse, a toast is shown only when the creditCard entry carries an
            // expirationMonth error; other field errors produce no message.
            val businessError  = errorWithResponse.errorFor("creditCard")
            if (businessError != null) {
                val creditCardError  = businessError.errorFor("expirationMonth")
                if (creditCardError != null) { // There is an issue with the customer's expiration month.
                    // Use the message from the error to show to your customer.
                    Log.e("Braintree", creditCardError.getMessage())
                    showResultToast("支付失败："+creditCardError.getMessage(),1000)
                }
            }
        }
        else {
            Log.e("Braintree", error.message)
            showResultToast("支付失败："+error.message,1000)
        }
        })
        } catch (e: InvalidArgumentException) {
            e.printStackTrace()
            showResultToast("支付失败："+e.message,1000)
        }
    }

    @Deprecated("接口更改，直接从下单接口返回的结果中取token")
    private fun getPayPalClientToken() {
        // sign is computed from the filled param before getPostMap builds the form map, so it has
        // to be set after every other field.
        val token = GetClientTokenParam()
        val mUserInfo = MyApplication.mUserInfo
        token.access_token = mUserInfo.getUserinfo().access_token
        token.sign = CommonUtils.getMapParams(token)
        val order = OkHttpUtils.buildRetrofit().create<ApiService.Order>(ApiService.Order::class.java)
        val map = CommonUtils.getPostMap(token)
        val call = order.getPayPalClientToken(map)
        call.enqueue(object : Callback<ApiResult<PayPalClientTokenResult>> {
            override fun onResponse(call: Call<ApiResult<PayPalClientTokenResult>>?, response: Response<ApiResult<PayPalClientTokenResult>>?) {
                // OkhttpResultHandler routes the body to onSuccess, onNetError or onError; both
                // error paths finish without calling setResult.
                OkhttpResultHandler.Handle(response?.body(), object : OnHandleListener<ApiResult<PayPalClientTokenResult>> {
                    override fun onSuccess(result: ApiResult<PayPalClientTokenResult>) {
                        var bean = result.data
                        clientToken = bean?.token
                        //初始化paypal
                        initPayPal(clientToken)
                        payWithPayPal()
                    }

                    override fun onNetError() {
                        ToastUtil.show("支付失败，网络连接失败")
                        finish()
                    }

                    override fun onError(code: String, message: String) {
                        ToastUtil.show(message)
                        finish()
                    }

                    override fun onRequestFinish(success: Boolean) {

                    }
                })
            }

            override fun onFailure(call: Call<ApiResult<PayPalClientTokenResult>>?, t: Throwable?) {
                ToastUtil.show(t?.message ?: "支付失败，网络连接失败")
                finish()
            }
        })
    }

    /**
     * paypal支付（Drop-in界面）
     */
    private fun payWithDropIn(clientToken: String?) {

        // With a blank token the user sees a dialog, and the caller gets 105 only after the button
        // is tapped.
        if (clientToken.isNullOrBlank()) {
            showResultDialog("支付失败", 105)
            return
        }

        val dropInRequest = DropInRequest()
                .amount(amount)
                .clientToken(clientToken)

        // The Drop-in intent carries both amount and token; the chosen nonce returns in the
        // DropInResult extra.
        startActivityForResult(dropInRequest.getIntent(this), requestPayPal)
    }

    fun payWithPayPal() {
        // The loading dialog is hidden later by sendNonceToServer's onRequestFinish, by a result
        // toast, or in onDestroy.
        showLoading(true)

        val request = PayPalRequest().localeCode("C2").displayName(resources.getString(R.string.app_name)).intent("sale")
        PayPal.requestBillingAgreement(mPayPalFragment, request)
    }


    private fun sendNonceToServer(nonce: String?, price: String) {
        if (nonce.isNullOrBlank()) {
            showResultToast("支付失败", 105)
            return
        }
        showLoading(true)
        val sendParam = SendNonceParam()
        sendParam.nonce = nonce
        sendParam.price = price
        // payBean!! relies on onCreate having read the extra; orderid is sent as the string form
        // of paypalOrderId.
        sendParam.orderid = "" + payBean!!.paypalOrderId
        // Signed last, after nonce, price and orderid are set, so that the sign covers them.
        sendParam.sign = CommonUtils.getMapParams(sendParam)
        val order = OkHttpUtils.buildRetrofit().create<ApiService.Order>(ApiService.Order::class.java)
        val map = CommonUtils.getPostMap(sendParam)
        val call = order.sendNonceToServer(map)
        call.enqueue(object : Callback<ApiResult<BaseResult>> {
            override fun onResponse(call: Call<ApiResult<BaseResult>>?, response: Response<ApiResult<BaseResult>>?) {
                OkhttpResultHandler.Handle(response?.body(), object : OnHandleListener<ApiResult<BaseResult>> {
                    override fun onSuccess(result: ApiResult<BaseResult>) {
                        //支付成功
                        showResultToast("支付成功", 104)
                    }

                    override fun onNetError() {
                        showResultToast("支付失败,网络连接错误", 105)
                    }

                    override fun onError(code: String, message: String) {
                        // A server error shows a dialog instead of a toast, so the activity
                        // finishes with 105 only after the user dismisses it.
                        showResultDialog("支付失败", 105)
                    }

                    // Runs after either outcome; showResultToast also hides the dialog, so hiding
                    // it twice does nothing extra.
                    override fun onRequestFinish(success: Boolean) {
                        showLoading(false)
                    }
                })
            }

            override fun onFailure(call: Call<ApiResult<BaseResult>>?, t: Throwable?) {
                showResultToast("支付失败", 105)
            }
        })
    }

    /**
     * 支付结果处理
     */
    private fun handleDropInResult(resultCode: Int, data: Intent?) {
        Log.e("PayPal", "" + resultCode)
        showLoading(false)
        if (resultCode == Activity.RESULT_OK) {
            //支付完成的处理
            if (data != null) {
                // The key is the DropInResult extra name; a RESULT_OK intent without that extra
                // throws at !!.
                val result: DropInResult = data.getParcelableExtra<DropInResult>("com.braintreepayments.api.dropin.EXTRA_DROP_IN_RESULT")!!
                // send the payment method nonce to your server
                val nonce = result.paymentMethodNonce?.nonce
                // A null nonce in the result ends with 105 inside sendNonceToServer.
                sendNonceToServer(nonce, amount)
            }
        }
        // the user canceled
        else if (resultCode == Activity.RESULT_CANCELED) {
            showResultToast("支付已取消", 106)
        }
        // other result codes are treated as failure
        else {
            showResultToast("支付失败", 105)
        }
    }


    /**
     * Two sources arrive here: the Drop-in screen under requestPayPal and, for every other request
     * code, the UnionPay plugin, whose pay_result extra holds success, fail or cancel.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A null intent from Drop-in is reported as 105; for any other request code it is ignored.
        if (data == null) {
            if (requestCode == requestPayPal) {
                showResultToast("操作已取消", 105)
                finish()
            }
            return
        }

        // PayPal支付结果
        if (requestCode == requestPayPal) {
            handleDropInResult(resultCode, data)
            return
        }

        //银联支付
        var msgCode: Int = 1000
        var msgInfo = ""
        /*************************************************
         * 处理银联手机支付控件返回的支付结果
         */
        // 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
        val str = data.extras!!.getString("pay_result")
        if(str==null) throw NullPointerException()
        if (str.equals("success", ignoreCase = true)) {
            // 支付成功后，extra中如果存在result_data，取出校验
            if (data.hasExtra("result_data")) {
                val result = data.extras!!.getString("result_data")
                try {
                    val resultJson = JSONObject(result)
                    // 此处的verify，商户需送去商户后台做验签
                    val sign = resultJson.getString("sign")
                    val dataOrg = resultJson.getString("data")
                    // sign and data come from result_data; getString throws JSONException when a
                    // key is missing, and the catch turns that into 105.
                    val ret = verify(dataOrg, sign, mMode)
                    if (ret) {
                        // 验证通过后，显示支付结果
                        msgInfo = "支付成功！"
                        msgCode = 104
                    } else {
                        // 验证不通过后的处理
                        // 建议通过商户后台查询支付结果
                        msgInfo = "支付失败！"
                        msgCode = 105
                    }
                } catch (e: JSONException) {
                    msgInfo = "支付失败！"
                    msgCode = 105
                }
            } else {
                // 未收到签名信息
                // 建议通过商户后台查询支付结果
                msgInfo = "支付失败！"
                msgCode = 105
            }
        } else if (str.equals("fail", ignoreCase = true)) {
            msgInfo = "支付失败！"
            msgCode = 105
        } else if (str.equals("cancel", ignoreCase = true)) {
            msgInfo = "用户取消了支付"
            msgCode = 106
        }
        // The result is set only when the user taps the button, so the activity stays open until
        // then.
        val dialog = AlertDialog.Builder(this@PayActivity)
        dialog.setTitle("支付结果通知")
        dialog.setMessage(msgInfo)
        dialog.setInverseBackgroundForced(true)
        dialog.setNegativeButton("确定") { dialog, which ->
            dialog.dismiss()
            setResult(msgCode)
            finish()
        }
        dialog.create().show()
    }


    /**
     * Hides the loading dialog before the window goes away, and unregisters the same mContext
     * object that onCreate registered.
     */
    override fun onDestroy() {
        super.onDestroy()
        showLoading(false)
        EventBus.getDefault().unregister(mContext)
    }

    /**
     * 展示支付结果（适用于paypal）
     *
     * @param msg
     */
    fun showResultDialog(msg: String, msgCode: Int) {
        val dialog = AlertDialog.Builder(this@PayActivity)
        dialog.setTitle("支付结果通知")
        dialog.setMessage(msg)
        dialog.setInverseBackgroundForced(true)
        dialog.setNegativeButton("确定") { dialog, which ->
            dialog.dismiss()
            setResult(msgCode)
            finish()
        }
        dialog.create().show()
    }

    /**
     * 展示支付结果（适用于paypal）
     *
     * @param msg
     */
    fun showResultToast(msg: String, msgCode: Int) {
        showLoading(false)
        setResult(msgCode)
        ToastUtil.show(msg)
        finish()
    }


    companion object {
        /**
         * The extra is read back with getSerializableExtra, so OrderPayResult has to be
         * Serializable; the result arrives under request code 1002.
         */
        fun start(context: BaseActivity<*>, orderPayResult: OrderPayResult) {
            context.startActivityForResult(Intent(context, PayActivity::class.java)
                    .putExtra("pay", orderPayResult), 1002)
        }
    }

    //下面是银联支付的操作
    internal fun startpay(act: Activity, tn: String, serverIdentifier: Int): Int {
        return 0
    }

    private fun verify(msg: String, sign64: String, mode: String): Boolean {
        //此处的verify，商户需送去商户后台做验签
        return true
    }
}
