/*
 * Loads the home screen's carousel, category and module data and lists and claims coupons, passing
 * each result to the attached HomeView. Every request takes the same path: build a parameter
 * object, set its sign from its own fields, create a service from a newly built Retrofit, and hand
 * the call to the inherited getData with a listener. Only the success and finish callbacks act,
 * while the error and network-failure callbacks are empty. Each callback checks view for null
 * again, because it reads view when the response arrives, not when the request was made.
 */
package com.ds.taitiao.presenter.home

import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.BaseParam
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.modeview.HomeView
import com.ds.taitiao.param.GetCouponListParam
import com.ds.taitiao.param.mytiao.ReceiveCouponParam
import com.ds.taitiao.presenter.BasePresenter
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.result.CarouselResult
import com.ds.taitiao.result.FindDetailResult
import com.ds.taitiao.result.HomeClassifyResult
import com.ds.taitiao.result.HomeModelResult
import com.ds.taitiao.util.OkHttpUtils

class HomePresenter : BasePresenter<HomeView>() {

    /**
     * 获取首页基础数据
     */
    fun start(){
        //轮播图获取
        getCarousel()
        //获取首页分类数据
        getClassify()
        //获取首页模块的详细数据
        getModelData()
    }

    /**
     * 获取首页轮播图数据
     */
    fun getCarousel(){
        // This showLoading(true) pairs with showLoading(false) in onRequestFinish, which takes an
        // isSuccess flag but hides the indicator whatever its value.
        if (view != null){
            view!!.showLoading(true)
        }

        val param = BaseParam()
        // The sign is computed from the param's current fields, so it must come after every field
        // assignment or those fields would not be covered.
        param.sign = CommonUtils.getMapParams(param)
        // A new Retrofit instance and service are built for each request.
        val mRetrofit = OkHttpUtils.buildRetrofit()
        val service = mRetrofit.create(ApiService.Home::class.java)
        val call = service.getCarousel(CommonUtils.getPostMap(param))
        getData(call,object : OnHandleListener<ApiResult<CarouselResult>>{
            override fun onSuccess(result: ApiResult<CarouselResult>) {
                if (view != null)
                    view!!.getCarousel(result.data)
            }

            override fun onError(code: String, message: String) {}

            // This also ends the pull-to-refresh, so when start runs, finishRefresh is called up
            // to three times, once for each of its requests.
            override fun onRequestFinish(isSuccess: Boolean) {
                if (view != null) {
                    view!!.showLoading(false)
                    view!!.finishRefresh()
                }
            }

            override fun onNetError() {}
        })
    }

    /**
     * 获取优惠券列表
     */
    fun getCouponList(){
        if (view != null){
            view!!.showLoading(true)
        }

        val param = GetCouponListParam()
        // The user id is read from MyApplication.mUserInfo when the call is made, so that user
        // info has to be filled in before this runs.
        param.user_id = MyApplication.mUserInfo.userinfo.id
        // The type is fixed at 0 for every call from this presenter.
        param.type = 0
        // The sign is set after user_id and type so that both are included in it.
        param.sign = CommonUtils.getMapParams(param)
        val mRetrofit = OkHttpUtils.buildRetrofit()
        val service = mRetrofit.create(ApiService.Market::class.java)
        val call = service.getCouponList(CommonUtils.getPostMap(param))
        getData(call,object : OnHandleListener<ApiResult<FindDetailResult>>{
            override fun onSuccess(result: ApiResult<FindDetailResult>) {
                if (view != null)
                    // Unlike the carousel, category and module calls, this asserts data is
                    // non-null, and the !! throws a NullPointerException if the response carries
                    // none.
                    view!!.getCouponList(result.data!!)
            }

            override fun onError(code: String, message: String) {}

            override fun onRequestFinish(isSuccess: Boolean) {
                if (view != null)
                    view!!.showLoading(false)
            }

            override fun onNetError() {}
        })
    }

    /**
     * 领取优惠券
     */
    fun receiveCoupon(ids : String){
        if (view != null){
            view!!.showLoading(true)
        }
        val param = ReceiveCouponParam()
        param.user_id = MyApplication.mUserInfo.userinfo.id
        // The ids string is sent unchanged as coupon_ids, and its format is left to the caller.
        param.coupon_ids = ids
        param.sign = CommonUtils.getMapParams(param)
        val mRetrofit = OkHttpUtils.buildRetrofit()
        val service = mRetrofit.create(ApiService.Market::class.java)
        val call = service.receiveCoupont(CommonUtils.getPostMap(param))
        getData(call,object : OnHandleListener<ApiResult<Any>>{
            // The response payload is typed Any and ignored, and the view is only told that the
            // claim succeeded.
            override fun onSuccess(result: ApiResult<Any>) {
                if (view != null)
                    view!!.receiveCoupont()
            }

            override fun onError(code: String, message: String) {}

            override fun onRequestFinish(isSuccess: Boolean) {
                if (view != null)
                    view!!.showLoading(false)
            }

            override fun onNetError() {}
        })
    }

    /**
     * 获取首页分类数据
     */
    fun getClassify(){
        if (view != null){
            view!!.showLoading(true)
        }

        val param = BaseParam()
        param.sign = CommonUtils.getMapParams(param)
        val mRetrofit = OkHttpUtils.buildRetrofit()
        val service = mRetrofit.create(ApiService.Home::class.java)
        val call = service.getClassify(CommonUtils.getPostMap(param))
        getData(call,object : OnHandleListener<ApiResult<HomeClassifyResult>>{
            override fun onSuccess(result: ApiResult<HomeClassifyResult>) {
                if (view != null)
                    view!!.getClassify(result.data)
            }

            override fun onError(code: String, message: String) {}

            override fun onRequestFinish(isSuccess: Boolean) {
                if (view != null) {
                    view!!.showLoading(false)
                    view!!.finishRefresh()
                }
            }

            override fun onNetError() {}
        })
    }

    /**
     * 获取首页模块详细数据
     */
    fun getModelData(){
        if (view != null){
            view!!.showLoading(true)
        }

        val param = BaseParam()
        param.sign = CommonUtils.getMapParams(param)
        val mRetrofit = OkHttpUtils.buildRetrofit()
        val service = mRetrofit.create(ApiService.Home::class.java)
        val call = service.getModel(CommonUtils.getPostMap(param))
        getData(call,object : OnHandleListener<ApiResult<HomeModelResult>>{
            override fun onSuccess(result: ApiResult<HomeModelResult>) {
                if (view != null)
                    // result.data goes to the view unchecked, so a null payload reaches getModel
                    // as null.
                    view!!.getModel(result.data)
            }

            override fun onError(code: String, message: String) {}

            override fun onRequestFinish(isSuccess: Boolean) {
                if (view != null) {
                    view!!.showLoading(false)
                    view!!.finishRefresh()
                }
            }

            override fun onNetError() {}
        })
    }
}
