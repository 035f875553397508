/*
 * Fetches the publish categories, the country list and the user's coupons for a TiaoJIView, and
 * claims coupons by id. Every method shows loading, builds and signs a parameter object, and posts
 * it to an ApiService.Market endpoint through getData. It forwards the response data to the view
 * in onSuccess, while onRequestFinish hides loading. Unlike the list presenter, onSuccess uses
 * view!!, so a response that arrives after the view is gone throws a NullPointerException;
 * onRequestFinish still uses the safe call.
 */
package com.ds.taitiao.presenter.tiaoji

import android.annotation.SuppressLint
import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.BaseParam
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.modeview.TiaoJIView
import com.ds.taitiao.param.GetCouponListParam
import com.ds.taitiao.param.mytiao.ReceiveCouponParam
import com.ds.taitiao.presenter.BasePresenter
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.result.ClassifyResult
import com.ds.taitiao.result.CountryResult
import com.ds.taitiao.result.FindDetailResult
import com.ds.taitiao.util.OkHttpUtils

class TiaoJiPresenter : BasePresenter<TiaoJIView>() {

    /**
     *
     * 描述: 发布分类
     * 参数：
     * 返回：
     */
    fun getClassify() {
        view?.showLoading(true)
        val param = BaseParam()
        // The base param carries only its sign, because the categories need no other input.
        param.sign = CommonUtils.getMapParams(param)

        val postBody = OkHttpUtils.buildRetrofit().create(ApiService.Market::class.java)
            .getClassify(CommonUtils.getPostMap(param))

        getData(postBody, object : OnHandleListener<ApiResult<ClassifyResult>> {
            override fun onSuccess(result: ApiResult<ClassifyResult>) {
                view!!.onClassify(result.data)
            }

            override fun onError(code: String, message: String) {}

            override fun onNetError() {}

            override fun onRequestFinish(isSuccess: Boolean) {
                view?.showLoading(false)
            }
        })
    }

    /**
     *
     * 描述: 国家
     * 参数：
     * 返回：
     */
    fun getCountry() {
        view?.showLoading(true)
        val param = BaseParam()
        param.sign = CommonUtils.getMapParams(param)

        val postBody = OkHttpUtils.buildRetrofit().create(ApiService.Market::class.java)
            .getCountry(CommonUtils.getPostMap(param))

        getData(postBody, object : OnHandleListener<ApiResult<CountryResult>> {
            override fun onSuccess(result: ApiResult<CountryResult>) {
                view!!.onCountry(result.data)
            }

            override fun onError(code: String, message: String) {}

            override fun onNetError() {}

            override fun onRequestFinish(isSuccess: Boolean) {
                view?.showLoading(false)
                // Only the country request reports failure back to the view, through
                // onCountryFailed when isSuccess is false.
                if (!isSuccess) view?.onCountryFailed()
            }
        })
    }

    /**
     *
     * 描述: 获取优惠卷
     * 参数：
     * 返回：
     */
    @SuppressLint("CheckResult")
    fun getCouponList() {
        view?.showLoading(true)
        val param = GetCouponListParam()
        // The user id is taken from MyApplication.mUserInfo at call time, so the user info must be
        // loaded before this is called.
        param.user_id = MyApplication.mUserInfo.userinfo.id
        // GetGoodListPresenter sends type 2 with a category id, whereas this request sends type 0
        // and no classify_id.
        param.type = 0
        // The param is signed after user_id and type are assigned, so getMapParams sees both.
        param.sign = CommonUtils.getMapParams(param)

        val postBody = OkHttpUtils.buildRetrofit().create(ApiService.Market::class.java)
            .getCouponList(CommonUtils.getPostMap(param))

        getData(postBody, object : OnHandleListener<ApiResult<FindDetailResult>> {
            override fun onSuccess(result: ApiResult<FindDetailResult>) {
                // Either !! can throw: the first if the view is detached, the second if the
                // response has no data.
                view!!.getCouponList(result.data!!)
            }

            override fun onError(code: String, message: String) {}

            override fun onNetError() {}

            override fun onRequestFinish(isSuccess: Boolean) {
                view?.showLoading(false)
            }
        })
    }

    /**
     *
     * 描述: 领取优惠卷
     * 参数：
     * 返回： 成功
     */
    @SuppressLint("CheckResult")
    fun receiveCoupon(ids: String) {
        view?.showLoading(true)
        val param = ReceiveCouponParam()
        param.user_id = MyApplication.mUserInfo.userinfo.id
        // ids is passed through unchanged as coupon_ids, in whatever form the caller builds it.
        param.coupon_ids = ids
        param.sign = CommonUtils.getMapParams(param)

        val postBody = OkHttpUtils.buildRetrofit().create(ApiService.Market::class.java)
            .receiveCoupont(CommonUtils.getPostMap(param))

        getData(postBody, object : OnHandleListener<ApiResult<Any>> {
            override fun onSuccess(result: ApiResult<Any>) {
                // The view is told only that the claim succeeded; the body is not read.
                view!!.receiveCoupont()
            }

            override fun onError(code: String, message: String) {}

            override fun onNetError() {}

            override fun onRequestFinish(isSuccess: Boolean) {
                view?.showLoading(false)
            }
        })
    }
}
