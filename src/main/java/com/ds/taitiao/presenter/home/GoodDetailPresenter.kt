/*
 * Drives the product detail screen through four separate requests: the product detail, its coupon
 * list, claiming coupons and adding the product to the cart. Each method follows the same
 * sequence. It shows loading on the view, builds a param stamped with the logged-in user's id from
 * MyApplication, signs it, posts it through a newly created Retrofit service and forwards the
 * result to a matching GoodDetailView callback. The four share only the view's loading indicator,
 * which each turns off in onRequestFinish; only the detail request also ends the refresh state and
 * logs failures.
 */
package com.ds.taitiao.presenter.home

import android.util.Log
import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.modeview.GoodDetailView
import com.ds.taitiao.param.GetCouponListParam
import com.ds.taitiao.param.GetGoodDetailParam
import com.ds.taitiao.param.mytiao.ReceiveCouponParam
import com.ds.taitiao.param.mine.CartParam
import com.ds.taitiao.presenter.BasePresenter
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.result.FindDetailResult
import com.ds.taitiao.result.GoodInfoResult
import com.ds.taitiao.util.OkHttpUtils

/**
 * 商品详情获取
 */
class GoodDetailPresenter : BasePresenter<GoodDetailView>() {

    fun getGoodDetail(type:Int, id:Int){
        if (view != null){
            view!!.showLoading(true)
        }
        val param=GetGoodDetailParam()
        param.user_id = MyApplication.mUserInfo.userinfo.id
         // The numeric id is converted to a string, e.g. 42 is sent as "42".
         param.id = id.toString()
        // Signing is done last, from the param with user_id and id already filled in; the other
        // methods keep the same order.
        param.sign = CommonUtils.getMapParams(param)

        val service=OkHttpUtils.buildRetrofit().create(ApiService.Market::class.java)
        val call = service.getGoodDetail(CommonUtils.getPostMap(param))

        getData(call,object :OnHandleListener<ApiResult<GoodInfoResult>>{
            override fun onSuccess(result: ApiResult<GoodInfoResult>) {
                if (view != null){
                    view!!.getDetail(result.data!!)
                }
            }

            // Failures are only logged under one tag; the view is not told, and onRequestFinish
            // still clears loading and refresh.
            override fun onError(code: String, message: String) {
                Log.e("商品详情", message)
            }

            override fun onNetError() {
                Log.e("商品详情", "onNetError")
            }

            override fun onRequestFinish(isSuccess: Boolean) {
                if (view != null) {
                    view!!.showLoading(false)
                    view!!.finishRefresh()
                }

            }
        })
    }

    /*
    获取优惠券
     */
    fun getCouponList(goods_id:String){
        if (view != null){
            view!!.showLoading(true)
        }
        // Coupons are looked up by goods_id with type fixed at 3, and the FindDetailResult is
        // passed to the view's getCouponList.
        val param=GetCouponListParam()
        param.user_id = MyApplication.mUserInfo.userinfo.id
        param.type=3
        param.goods_id = goods_id
        param.sign = CommonUtils.getMapParams(param)
        val service = OkHttpUtils.buildRetrofit().create(ApiService.Market::class.java)
        val call =  service.getCouponList(CommonUtils.getPostMap((param)))
        getData(call, object : OnHandleListener<ApiResult<FindDetailResult>> {
            override fun onSuccess(result: ApiResult<FindDetailResult>) {
                if (view != null) {
                    view!!.getCouponList(result.data!!)
                }
            }
            override fun onError(code: String,message: String) {
            }
            override fun onNetError() {
            }
            override fun onRequestFinish(isSuccess: Boolean) {
                if (view != null) {
                    view!!.showLoading(false)
                }
            }
        })
    }

    /*
    领取优惠券
     */
    fun receiveCoupon(ids:String){
        if (view!=null){
            view!!.showLoading(true)
        }
        val param = ReceiveCouponParam()
        param.user_id = MyApplication.mUserInfo.userinfo.id
        // The ids string is forwarded unchanged as coupon_ids; any formatting of it is up to the
        // caller.
        param.coupon_ids = ids
        param.sign = CommonUtils.getMapParams(param)

        val service = OkHttpUtils.buildRetrofit().create(ApiService.Market::class.java)
        val call =  service.receiveCoupont(CommonUtils.getPostMap((param)))

        getData(call, object : OnHandleListener<ApiResult<Any>> {
            // Success carries no payload (ApiResult<Any>); the view is only notified that the
            // coupon was received.
            override fun onSuccess(result: ApiResult<Any>) {
                if (view != null) {
                    view!!.receiveCoupont()
                }
            }

            override fun onError(code: String,message: String) {
            }

            override fun onNetError() {
            }

            override fun onRequestFinish(isSuccess: Boolean) {
                if (view != null) {
                    view!!.showLoading(false)
                }
            }
        })
    }

    /*
    加入购物车
     */
    fun insertShopCart(id:String,num:Int){
        if (view!=null){
            view!!.showLoading(true)
        }
        val param = CartParam()
        param.user_id = MyApplication.mUserInfo.userinfo.id
        param.goods_id = id
        param.num = num
        param.sign = CommonUtils.getMapParams(param)

        // Cart requests use the Cart service interface rather than Market.
        val service = OkHttpUtils.buildRetrofit().create(ApiService.Cart::class.java)
        val call =  service.insertShopCart(CommonUtils.getPostMap((param)))

        getData(call, object : OnHandleListener<ApiResult<Any>> {
            override fun onSuccess(result: ApiResult<Any>) {
                if (view != null) {
                    view!!.insertShopCart()
                }
            }

            // Errors are ignored here, so a failed add only ends the loading state without calling
            // insertShopCart.
            override fun onError(code: String,message: String) {
            }

            override fun onNetError() {
            }

            override fun onRequestFinish(isSuccess: Boolean) {
                if (view != null) {
                    view!!.showLoading(false)
                }
            }
        })
    }


}
