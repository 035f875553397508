/*
 * Drives a shop screen: each public method turns on the view's loading indicator, fills and signs
 * a request param, and passes a Retrofit call to the inherited getData. Each call is paired with
 * an OnHandleListener whose onRequestFinish turns the indicator off and whose onSuccess forwards
 * the result to a matching ShopInfoView callback. The view is reached through a nullable
 * reference, so each of these calls is skipped while view is null. These methods store no fields
 * of their own, so they can be called in any order.
 */
package com.ds.taitiao.presenter.home

import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.bean.tiaoji.ShopInfoBean
import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.BaseParam
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.modeview.ShopInfoView
import com.ds.taitiao.param.GetCouponListParam
import com.ds.taitiao.param.GetGoodListParam
import com.ds.taitiao.param.GetShopInfoParam
import com.ds.taitiao.param.mytiao.ReceiveCouponParam
import com.ds.taitiao.presenter.BasePresenter
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.result.FindDetailResult
import com.ds.taitiao.result.GoodListResult
import com.ds.taitiao.result.MarketSearchResult
import com.ds.taitiao.util.OkHttpUtils
import retrofit2.Call

class ShopInfoPresenter: BasePresenter<ShopInfoView>() {
    /**
     * 获取商铺数据
     */
    fun getShopInfo(shopId: String){
        view?.showLoading(true)
        val param = GetShopInfoParam()
        // The user id here comes from MyApplication.getMUserId(), while the other methods read
        // MyApplication.mUserInfo.userinfo.id.
        param.userid = MyApplication.getMUserId()
        param.page = 0
        param.shopid = shopId
        // sign is derived from the param itself, so it is set last, after every field it may
        // depend on.
        param.sign = CommonUtils.getMapParams(param)

        // buildRetrofit() is called on every request, and the service proxy is created per call
        // rather than kept in a field.
        val apiService = OkHttpUtils.buildRetrofit().create(ApiService.Home::class.java)
        getData(apiService.getShopInfo(
                CommonUtils.getPostMap(param)
        ),object :OnHandleListener<ApiResult<ShopInfoBean?>>{
            override fun onRequestFinish(isSuccess: Boolean) {
                // The loading indicator is hidden whatever isSuccess is; the flag is not read.
                view?.showLoading(false)
            }
            override fun onSuccess(result: ApiResult<ShopInfoBean?>) {
                // The data is typed ShopInfoBean?, so the view may receive null.
                view?.getShopInfo(result.data)

            }

            override fun onError(code: String, message: String) {
            }

            override fun onNetError() {
            }
        })
    }
    /**
     * 获取商品列表数据
     */
    fun getGoodList(param: GetGoodListParam){
        view?.showLoading(true)
        // The caller owns this param; any sign it already holds is overwritten, and the caller's
        // object is changed.
        param.sign = CommonUtils.getMapParams(param)
        val apiService = OkHttpUtils.buildRetrofit().create(ApiService.Market::class.java)

        getData(apiService.getGoodList(CommonUtils.getPostMap(param)),object :OnHandleListener<ApiResult<GoodListResult?>>{
            override fun onRequestFinish(isSuccess: Boolean) {
                view?.showLoading(false)
            }
            override fun onSuccess(result: ApiResult<GoodListResult?>) {
                view?.getGoodList(result.data)
            }

            override fun onError(code: String, message: String) {
            }

            override fun onNetError() {
            }
        })
    }

    /**
     * 市场搜索条件
     */
    fun getMarketFilter() {
        view?.showLoading(true)
        val param = BaseParam()
        // A bare BaseParam is sent, with sign as the only field set here.
        param.sign = CommonUtils.getMapParams(param)
        val apiService = OkHttpUtils.buildRetrofit().create(ApiService.Market::class.java)
        getData(apiService.getMSearch(
                CommonUtils.getPostMap(param)
        ),object :OnHandleListener<ApiResult<MarketSearchResult?>>{
            override fun onRequestFinish(isSuccess: Boolean) {
                view?.showLoading(false)
            }
            override fun onSuccess(result: ApiResult<MarketSearchResult?>) {
                view?.getMarketFilter(result.data)
            }

            override fun onError(code: String, message: String) {
            }

            override fun onNetError() {
            }
        })
    }

    /**
     * 关注或取消关注店铺
     * type 0 关注 1 取消关注
     *
     */
    fun lookShop(type: Int,shopId:String){
        view?.showLoading(true)
        // GetGoodListParam is reused for both follow and unfollow, with only shop_id and user_id
        // filled in.
        val param = GetGoodListParam()
        param.shop_id = shopId
        param.user_id = MyApplication.mUserInfo.userinfo.id
        param.sign = CommonUtils.getMapParams(param)

        // Declared as Call<*> so that both the lookShop and unLookShop calls can be assigned to
        // it.
        val apiService : Call<*>
        // Only 0 selects the follow endpoint; any other value, such as 1 or 2, goes to unLookShop.
        if (type == 0){
            apiService = OkHttpUtils.buildRetrofit().create(ApiService.MyTiao::class.java).lookShop(
                    CommonUtils.getPostMap(param)
            )
        } else{
            apiService = OkHttpUtils.buildRetrofit().create(ApiService.MyTiao::class.java).unLookShop(
                    CommonUtils.getPostMap(param)
            )
        }
        getData(apiService,object :OnHandleListener<ApiResult<Any>>{
            override fun onRequestFinish(isSuccess: Boolean) {
                view?.showLoading(false)
            }

            override fun onSuccess(result: ApiResult<Any>) {
                // The view gets back the same type it requested, so it can tell whether a follow
                // or an unfollow finished.
                view?.lookShop(type)
            }

            override fun onError(code: String, message: String) {
            }

            override fun onNetError() {
            }
        })
    }

    /**
     * 获取优惠券列表
     */
    fun getCouponList(shopId: String){
        view?.showLoading(true)
        val param = GetCouponListParam()
        param.user_id = MyApplication.mUserInfo.userinfo.id
        // type is always sent as 1 for this list request.
        param.type = 1
        param.shop_id = shopId
        param.sign=CommonUtils.getMapParams(param)

        val apiService = OkHttpUtils.buildRetrofit().create(ApiService.Market::class.java)

        getData(apiService.getCouponList(CommonUtils.getPostMap(param)),object :OnHandleListener<ApiResult<FindDetailResult>>{
            override fun onRequestFinish(isSuccess: Boolean) {
                view?.showLoading(false)
            }

            override fun onSuccess(result: ApiResult<FindDetailResult>) {
                view?.getCouponList(result.data!!)
            }

            override fun onError(code: String, message: String) {
            }

            override fun onNetError() {
            }
        })

    }

    /**
     * 领取优惠券
     */
    fun receiveCoupon(ids: String) {
        view?.showLoading(true)
        val param = ReceiveCouponParam()
        param.user_id = MyApplication.mUserInfo.userinfo.id
        // The ids string is forwarded as one value, and its format is not checked here.
        param.coupon_ids = ids
        param.sign = CommonUtils.getMapParams(param)


        val apiService = OkHttpUtils.buildRetrofit().create(ApiService.Market::class.java)



        getData(apiService.receiveCoupont(
                CommonUtils.getPostMap(param)
        ), object : OnHandleListener<ApiResult<Any>> {
            override fun onRequestFinish(isSuccess: Boolean) {
                view?.showLoading(false)
            }

            override fun onSuccess(result: ApiResult<Any>) {
                // The response payload is not read; the view is only told that the request
                // succeeded.
                view?.receiveCoupont()
            }

            override fun onError(code: String, message: String) {
            }

            override fun onNetError() {
            }
        })

    }
}
