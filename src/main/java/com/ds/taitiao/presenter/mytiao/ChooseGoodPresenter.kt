/*
 * Fetches the goods list and the market filter conditions and passes each result straight to an
 * IChooseGoodActivity. getGoodList works on a param built by the caller, so paging and filters are
 * chosen outside this class, while getMarketFilter sends only a signed base param. Both show
 * loading before the request and clear it in onRequestFinish, and errors and network failures
 * produce no feedback here.
 */
package com.ds.taitiao.presenter.mytiao

import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.BaseParam
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.modeview.mytiao.IChooseGoodActivity
import com.ds.taitiao.param.GetGoodListParam
import com.ds.taitiao.presenter.BasePresenter
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.result.GoodListResult
import com.ds.taitiao.result.MarketSearchResult
import com.ds.taitiao.util.OkHttpUtils

class ChooseGoodPresenter : BasePresenter<IChooseGoodActivity>() {

    /***
     * 获取货品列表
     */
    fun getGoodList(param: GetGoodListParam) {
        if (view != null) view!!.showLoading(true)
        // The sign is written into the caller's param object, so that same instance still carries
        // it after this call.
        param.sign = CommonUtils.getMapParams(param)
        val service = OkHttpUtils.buildRetrofit().create(ApiService.Market::class.java)
        val observable = service.getGoodList(CommonUtils.getPostMap(param))
        getData(observable, object : OnHandleListener<ApiResult<GoodListResult>>{
            override fun onSuccess(result: ApiResult<GoodListResult>) {
                // The view receives whatever data came back, null included.
                view!!.getGoodList(result.data)
            }

            override fun onError(code: String, message: String) {

            }

            override fun onRequestFinish(isSuccess: Boolean) {
                if (view != null) {
                    view!!.showLoading(false)
                    // A page of 0 is treated as a refresh and any other page as load-more, so the
                    // first request must use page 0 for the right indicator to stop.
                    if (param.page == 0)
                        view!!.finishRefresh()
                    else
                        view!!.finishLoadMore()
                }
            }

            override fun onNetError() {

            }

        })
    }

    /**
     * 获取市场筛选条件
     */
    fun getMarketFilter() {
        if (view != null) view!!.showLoading(true)
        val param = BaseParam()
        param.sign = CommonUtils.getMapParams(param)
        val service = OkHttpUtils.buildRetrofit().create(ApiService.Market::class.java)
        val observable = service.getMSearch(CommonUtils.getPostMap(param))
        getData(observable, object : OnHandleListener<ApiResult<MarketSearchResult>>{
            override fun onSuccess(result: ApiResult<MarketSearchResult>) {
                view!!.getMarketFilter(result.data)
            }

            override fun onError(code: String, message: String) {

            }

            override fun onRequestFinish(isSuccess: Boolean) {
                if (view != null)
                    view!!.showLoading(false)
            }

            override fun onNetError() {

            }

        })
    }
}
