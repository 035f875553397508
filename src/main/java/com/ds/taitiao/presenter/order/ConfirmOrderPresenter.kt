/*
 * Drives the confirm-order screen: postage for an address, the coupon list, coupon rules, the
 * address list and order creation. Each method fills a parameter object, stores a signature in its
 * sign field and turns it into a post map for a Retrofit service. It then hands the call to
 * getData with a listener that forwards the reply's data to the matching ConfirmOrderView method.
 * Every listener hides the loading indicator in onRequestFinish, so concurrent calls share one
 * indicator and the first to finish hides it.
 */
package com.ds.taitiao.presenter.order

import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.bean.order.ExpressBean
import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.BaseParam
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.modeview.ConfirmOrderView
import com.ds.taitiao.param.GetCouponListParam
import com.ds.taitiao.param.PayOrderParam
import com.ds.taitiao.param.mine.AddressParam
import com.ds.taitiao.param.order.GetExpressParam
import com.ds.taitiao.presenter.BasePresenter
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.result.CouponRuleResult
import com.ds.taitiao.result.FindDetailResult
import com.ds.taitiao.result.OrderPayResult
import com.ds.taitiao.result.mine.AddressListResult
import com.ds.taitiao.util.OkHttpUtils
import com.ds.taitiao.util.ToastUtil

/**
 * 确认订单
 */
class ConfirmOrderPresenter : BasePresenter<ConfirmOrderView>() {

    /**
     * 获取邮费
     */
    fun getExpressByAddress(shop_id: String, province: String, shopId: String) {
        // Only shop_id and province are sent to the server. shopId is not sent; it is handed back
        // to the view beside the postage result.
        view?.showLoading(true)
        val param = GetExpressParam()
        param.shop_id = shop_id
        param.province = province
        param.sign = CommonUtils.getMapParams(param)
        val api = OkHttpUtils.buildRetrofit().create(ApiService.Market::class.java)
        val map = CommonUtils.getPostMap(param)
        getData(api.getExpressByAddress(map), object : OnHandleListener<ApiResult<ExpressBean>> {
            override fun onSuccess(result: ApiResult<ExpressBean>) {
                // Success replies are expected to carry data: data!! throws if it is null. The
                // same holds in every listener here except couponRule.
                view?.getExpressByAddress(result.data!!, shopId)
            }

            override fun onNetError() {

            }

            override fun onRequestFinish(isSuccess: Boolean) {
                view?.showLoading(false)
            }

            override fun onError(code: String, message: String) {

            }
        })
    }

    /**
     * 获取优惠券列表
     */
    fun getCouponList() {
        view?.showLoading(true)
        val param = GetCouponListParam()
        // Needs a logged-in user: mUserInfo and its userinfo must be non-null, or the !! throws
        // before any request is made.
        param.user_id = MyApplication.mUserInfo!!.userinfo!!.id
        param.type = 4
        param.sign = CommonUtils.getMapParams(param)
        val api = OkHttpUtils.buildRetrofit().create(ApiService.Market::class.java)
        val map = CommonUtils.getPostMap(param)
        getData(api.getCouponList(map), object : OnHandleListener<ApiResult<FindDetailResult>> {
            override fun onSuccess(result: ApiResult<FindDetailResult>) {
                view?.getCouponList(result.data!!)
            }

            override fun onNetError() {

            }

            override fun onRequestFinish(isSuccess: Boolean) {
                view?.showLoading(false)
            }

            override fun onError(code: String, message: String) {

            }
        })
    }

    /**
     * 生成订单
     */
    fun makeNormalOrder(param: PayOrderParam) {
        view?.showLoading(true)
        // Writes sign into the caller's object, computed from param as it stands now. Fields the
        // caller sets afterwards are not part of that computation.
        param.sign = CommonUtils.getMapParams(param)
        val api = OkHttpUtils.buildRetrofit().create(ApiService.Order::class.java)
        val map = CommonUtils.getPostMap(param)
        getData(api.makeNormalOrder(map), object : OnHandleListener<ApiResult<OrderPayResult>> {
            override fun onSuccess(result: ApiResult<OrderPayResult>) {
                view?.makeNormalOrder(result.data!!)
            }

            override fun onNetError() {
                // This is the only listener that reports a network error to the user.
                ToastUtil.show("网络连接错误")
            }

            override fun onRequestFinish(isSuccess: Boolean) {
                view?.showLoading(false)
            }

            override fun onError(code: String, message: String) {
                // Error code "201" counts as a completed purchase and calls buySuccess instead of
                // showing a message. Any other code shows the server's message as a toast.
                if (code == "201") {
                    view?.buySuccess()
                } else {
                    ToastUtil.show(message)
                }
            }
        })
    }

    fun makeSpecialOrder(param: PayOrderParam) {
        view?.showLoading(true)
        param.sign = CommonUtils.getMapParams(param)
        val api = OkHttpUtils.buildRetrofit().create(ApiService.Order::class.java)
        val map = CommonUtils.getPostMap(param)
        getData(api.makeSpecialOrder(map), object : OnHandleListener<ApiResult<OrderPayResult>> {
            override fun onSuccess(result: ApiResult<OrderPayResult>) {
                view?.makeSpecialOrder(result.data!!)
            }

            override fun onNetError() {

            }

            override fun onRequestFinish(isSuccess: Boolean) {
                view?.showLoading(false)
            }

            // Only code "201" is handled, as a completed purchase. Other error codes and network
            // errors show nothing; the loading indicator is still hidden on finish.
            override fun onError(code: String, message: String) {
                if (code == "201") {
                    view?.buySuccess()
                }
            }
        })
    }

    /**
     * 查询优惠券 规则
     */
    fun couponRule() {
        view?.showLoading(true)
        val param = BaseParam()
        param.sign = CommonUtils.getMapParams(param)
        val api = OkHttpUtils.buildRetrofit().create(ApiService.Home::class.java)
        val map = CommonUtils.getPostMap(param)
        getData(api.couponRule(map), object : OnHandleListener<ApiResult<CouponRuleResult>> {
            override fun onSuccess(result: ApiResult<CouponRuleResult>) {
                // data is passed on without !!, so the view may receive null.
                view?.couponRule(result.data)
            }

            override fun onNetError() {

            }

            override fun onRequestFinish(isSuccess: Boolean) {
                view?.showLoading(false)
            }

            override fun onError(code: String, message: String) {

            }
        })
    }

    /**
     * 获取地址列表
     */
    fun getAddressList() {
        // Does not turn the loading indicator on, but its listener still turns it off when the
        // request finishes.
        val param = AddressParam()
        param.user_id = MyApplication.getMUserId()
        // Signs with OkHttpUtils.getMapParams, while the other methods use
        // CommonUtils.getMapParams.
        param.sign = OkHttpUtils.getMapParams(param)
        val api = OkHttpUtils.buildRetrofit().create(ApiService.User::class.java)
        val map = CommonUtils.getPostMap(param)
        getData(api.addressList(map), object : OnHandleListener<ApiResult<AddressListResult>> {
            override fun onSuccess(result: ApiResult<AddressListResult>) {
                view?.getAddressList(result.data!!)
            }

            override fun onNetError() {

            }

            override fun onRequestFinish(isSuccess: Boolean) {
                view?.showLoading(false)
            }

            override fun onError(code: String, message: String) {

            }
        })
    }

}
