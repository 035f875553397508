/*
 * Loads the product list, its filter options and coupons for a GetGoodListView, and claims
 * coupons. Each method follows the same path: it turns the view's loading state on, fills and
 * signs a parameter object, and posts it to an ApiService.Market endpoint through the inherited
 * getData. It then passes the response data to a view callback and turns loading off in
 * onRequestFinish. The presenter keeps no fields of its own, and every view access uses the safe
 * call, so results that arrive while view is null are dropped.
 */
package com.ds.taitiao.presenter.tiaoji

import android.annotation.SuppressLint
import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.BaseParam
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.modeview.GetGoodListView
import com.ds.taitiao.param.GetCouponListParam
import com.ds.taitiao.param.GetGoodListParam
import com.ds.taitiao.param.mytiao.ReceiveCouponParam
import com.ds.taitiao.presenter.BasePresenter
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.result.FindDetailResult
import com.ds.taitiao.result.GoodListResult
import com.ds.taitiao.result.MarketSearchResult
import com.ds.taitiao.util.OkHttpUtils

class GetGoodListPresenter : BasePresenter<GetGoodListView>() {

    /**
     *
     * 描述: 获取商品列表
     * 参数：找货请求参数
     * 返回：
     */
    fun getGoodList(param: GetGoodListParam) {
        view?.showLoading(true)
        // The sign is computed from the param the caller passes in, so page and the other filters
        // must already be set before getGoodList is called.
        param.sign = CommonUtils.getMapParams(param)

        // A Market service proxy is created on each call, and the signed param is turned into the
        // post map that it sends.
        val postBody = OkHttpUtils.buildRetrofit().create(ApiService.Market::class.java)
            .getGoodList(CommonUtils.getPostMap(param))

        getData(postBody, object : OnHandleListener<ApiResult<GoodListResult>> {
            override fun onSuccess(result: ApiResult<GoodListResult>) {
                view?.getGoodList(result.data)
            }

            override fun onError(code: String, message: String) {}

            override fun onNetError() {}

            // Loading and the list's refresh state are ended here rather than in onSuccess, so
            // ending them does not depend on a successful response.
            override fun onRequestFinish(isSuccess: Boolean) {
                view?.showLoading(false)
                // Page 0 means the first page was requested, so pull-to-refresh is finished; any
                // other page, for example 3, ends a load-more instead.
                if (param.page == 0) {
                    view?.finishRefresh()
                } else {
                    view?.finishLoadMore()
                }
            }
        })
    }

    /**
     *
     * 描述: 获取商品列表筛选条件
     * 参数：
     * 返回：
     */
    fun getMarketFilter() {
        view?.showLoading(true)
        val param = BaseParam()
        param.sign = CommonUtils.getMapParams(param)

        val postBody = OkHttpUtils.buildRetrofit().create(ApiService.Market::class.java)
            .getMSearch(CommonUtils.getPostMap(param))

        getData(postBody, object : OnHandleListener<ApiResult<MarketSearchResult>> {
            override fun onSuccess(result: ApiResult<MarketSearchResult>) {
                view?.getMarketFilter(result.data)
            }

            override fun onError(code: String, message: String) {}

            override fun onNetError() {}

            override fun onRequestFinish(isSuccess: Boolean) {
                view?.showLoading(false)
            }
        })
    }

    /**
     * 描述: 获取优惠卷
     * 参数：
     * 返回：
     */
    @SuppressLint("CheckResult")
    fun getCouponList(cid: String) {
        view?.showLoading(true)
        val param = GetCouponListParam()
        param.user_id = MyApplication.mUserInfo.userinfo.id
        // Coupons are requested with type 2 and narrowed to the category cid given by the caller.
        param.type = 2
        param.classify_id = cid
        param.sign = CommonUtils.getMapParams(param)

        val postBody = OkHttpUtils.buildRetrofit().create(ApiService.Market::class.java)
            .getCouponList(CommonUtils.getPostMap(param))

        getData(postBody, object : OnHandleListener<ApiResult<FindDetailResult>> {
            override fun onSuccess(result: ApiResult<FindDetailResult>) {
                // The !! makes a response with null data throw instead of reaching the view, so
                // the view's getCouponList always receives a value.
                view?.getCouponList(result.data!!)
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
        param.coupon_ids = ids
        param.sign = CommonUtils.getMapParams(param)

        val postBody = OkHttpUtils.buildRetrofit().create(ApiService.Market::class.java)
            .receiveCoupont(CommonUtils.getPostMap(param))

        getData(postBody, object : OnHandleListener<ApiResult<Any>> {
            override fun onSuccess(result: ApiResult<Any>) {
                // Only the success is reported; the response body of type Any is not read.
                view?.receiveCoupont()
            }

            override fun onError(code: String, message: String) {}

            override fun onNetError() {}

            override fun onRequestFinish(isSuccess: Boolean) {
                view?.showLoading(false)
            }
        })
    }
}
