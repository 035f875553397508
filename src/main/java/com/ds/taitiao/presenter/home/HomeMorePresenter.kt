/*
 * Loads one page of a home-screen section chosen by a numeric type and hands it to HomeMoreView.
 * The type picks one of five Home API endpoints, each read back as the same
 * HomeModelResult.ModelsBean shape, so the view handles every section with one callback. Loading
 * is shown before the request and hidden when it finishes, with page 0 treated as a refresh.
 */
package com.ds.taitiao.presenter.home

import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.modeview.HomeMoreView
import com.ds.taitiao.param.BasePageParam
import com.ds.taitiao.presenter.BasePresenter
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.result.HomeModelResult
import com.ds.taitiao.util.OkHttpUtils
import retrofit2.Call

/**
 * 更多数据获取
 */
class HomeMorePresenter : BasePresenter<HomeMoreView>() {
    fun getMoreData(type: Int, page: Int) {
        if (view != null) {
            view!!.showLoading(true)
        }
        // Only page and sign are set; no user id is sent for these lists.
        val param = BasePageParam()
        param.page = page
        param.sign = CommonUtils.getMapParams(param)

        // The star-projected Call lets each branch assign a request with its own declared response
        // type; the listener below reads whichever one was chosen as ModelsBean.
        lateinit var call: Call<*>
        // Types 0 to 4 select treasures, collages, fine picks, classify picks or recommends, e.g.
        // type 2 calls getFinepicks.
        when (type) {
            0 -> {
                val service = OkHttpUtils.buildRetrofit().create(ApiService.Home::class.java)
                call = service.getTreasures(CommonUtils.getPostMap(param))
            }
            1 -> {
                val service = OkHttpUtils.buildRetrofit().create(ApiService.Home::class.java)
                call = service.getCollages(CommonUtils.getPostMap(param))
            }
            2 -> {
                val service = OkHttpUtils.buildRetrofit().create(ApiService.Home::class.java)
                call = service.getFinepicks(CommonUtils.getPostMap(param))
            }
            3 -> {
                val service = OkHttpUtils.buildRetrofit().create(ApiService.Home::class.java)
                call = service.getClassifypicks(CommonUtils.getPostMap(param))
            }
            4 -> {
                val service = OkHttpUtils.buildRetrofit().create(ApiService.Home::class.java)
                call = service.getRecommends(CommonUtils.getPostMap(param))
            }
            else -> {
            }
        }

        getData(call, object : OnHandleListener<ApiResult<HomeModelResult.ModelsBean>> {
            override fun onSuccess(result: ApiResult<HomeModelResult.ModelsBean>) {
                if (view!= null){
                    // data is passed on without a null check, so the view receives exactly what
                    // the response held.
                    view!!.getMoreData(result.data)
                }
            }

            override fun onError(code: String,message: String) {
            }

            override fun onNetError() {
            }

            override fun onRequestFinish(isSuccess: Boolean) {
                if (view != null) {
                    view!!.showLoading(false)
                    // Page 0 ends the refresh; any later page, e.g. 3, ends load-more.
                    if (page == 0) {
                        view!!.finishRefresh()
                    } else {
                        view!!.finishLoadMore()
                    }
                }
            }
        })

    }


}
