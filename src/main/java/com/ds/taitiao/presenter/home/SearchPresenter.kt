/*
 * Drives the search screen by fetching hot keys, goods lists, market filter options and goods or
 * shop search results for an attached SearchView. Each method builds a request param, stores a
 * signature on it, creates a Retrofit service from OkHttpUtils and passes the call to getData with
 * a listener. Since the view may be gone when a response arrives, every callback checks getView()
 * before using it. Error and network callbacks are empty, except that shop search forwards code
 * "500" messages.
 */
package com.ds.taitiao.presenter.home

import com.ds.taitiao.bean.home.HomeSearchBean
import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.common.ApiConstants
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.BaseParam
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.modeview.SearchView
import com.ds.taitiao.param.GetGoodListParam
import com.ds.taitiao.param.HotKeyParam
import com.ds.taitiao.presenter.BasePresenter
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.result.GoodListResult
import com.ds.taitiao.result.HotKeyResult
import com.ds.taitiao.result.MarketSearchResult
import com.ds.taitiao.util.OkHttpUtils

class SearchPresenter : BasePresenter<SearchView>(){

    /**
     * 热词
     */
    fun getHotKey() {
        if (getView() != null) {
            // Shown before the request is built, so the loading state covers the whole round trip
            // until onRequestFinish hides it.
            getView()!!.showLoading(true)
        }
        val param = HotKeyParam()
        param.type = ApiConstants.HOT_KEY_TYPE_GOODS
        // The sign is set only after the other fields are filled, so getMapParams receives the
        // param in its final state.
        param.sign = CommonUtils.getMapParams(param)
        val api = OkHttpUtils.buildRetrofit().create(ApiService.Home::class.java)
        val call = api.getHotKey(CommonUtils.getPostMap(param))
        getData(call, object : OnHandleListener<ApiResult<HotKeyResult>> {
            override fun onSuccess(result: ApiResult<HotKeyResult>) {
                if (getView() != null) {
                    // Hot keys reach the view only when both data and hotKeys are non-null;
                    // otherwise the view just sees loading end.
                    if (result.data!=null && result.data!!.hotKeys != null) {
                        getView()!!.getHotKey(result.data!!.hotKeys!!)
                    }
                }
            }
            override fun onError(code: String, message: String) {}
            // isSuccess is ignored here, so the loading state is hidden the same way whatever the
            // outcome.
            override fun onRequestFinish(isSuccess: Boolean) {
                if (getView() != null) {
                    getView()!!.showLoading(false)
                }
            }
            override fun onNetError() {}
        })
    }

    fun getGoodList(param: GetGoodListParam) {
        if (getView() != null) {
            getView()!!.showLoading(true)
        }
        // The caller's param is changed in place: its sign is overwritten on every call.
        param.sign = CommonUtils.getMapParams(param)
        val api = OkHttpUtils.buildRetrofit().create(ApiService.Market::class.java)
        val call = api.getGoodList(CommonUtils.getPostMap(param))
        getData(call, object : OnHandleListener<ApiResult<GoodListResult>> {
            override fun onSuccess(result: ApiResult<GoodListResult>) {
                if (getView() != null) {
                    // data is forwarded even when null, so SearchView.getGoodList must accept a
                    // null result.
                    getView()!!.getGoodList(result.data)
                }
            }
            override fun onError(code: String, message: String) {}
            override fun onRequestFinish(isSuccess: Boolean) {
                if (getView() != null) {
                    getView()!!.showLoading(false)
                    // page is read when the request finishes, not when it starts. For example,
                    // page 0 ends a refresh, while page 2 ends a load-more.
                    if (0 == param.page) {
                        getView()!!.finishRefresh()
                    } else {
                        getView()!!.finishLoadMore()
                    }
                }
            }
            override fun onNetError() {}
        })
    }

    /**
     * 获取筛选信息
     */
    fun getMarketFilter() {
        if (getView() != null) {
            getView()!!.showLoading(true)
        }
        // A BaseParam with no fields of its own is sent, so only the signature is added before
        // posting.
        val param = BaseParam()
        param.sign = CommonUtils.getMapParams(param)
        val api = OkHttpUtils.buildRetrofit().create(ApiService.Market::class.java)
        val call = api.getMSearch(CommonUtils.getPostMap(param))
        getData(call, object : OnHandleListener<ApiResult<MarketSearchResult>> {
            override fun onSuccess(result: ApiResult<MarketSearchResult>) {
                if (getView() != null) {
                    getView()!!.getMarketFilter(result.data)
                }
            }
            override fun onError(code: String, message: String) {}
            override fun onRequestFinish(isSuccess: Boolean) {
                if (getView() != null) {
                    getView()!!.showLoading(false)
                }
            }
            override fun onNetError() {}
        })
    }

    /**
     * 首页搜索
     */
    fun homeGoodsSearch(key: String){
         // HotKeyParam is reused with searchkey filled instead of type, which keeps whatever
         // default type the class has.
         val param = HotKeyParam()
         param.searchkey = key
         param.sign = CommonUtils.getMapParams(param)
         val api = OkHttpUtils.buildRetrofit().create(ApiService.Home::class.java)
         val call = api.homeGoodsSearch(CommonUtils.getPostMap(param))
         // Unlike getHotKey, this method never turns the loading state on itself; it only turns it
         // off when the request finishes.
         getData(call, object : OnHandleListener<ApiResult<List<HomeSearchBean>>> {
             override fun onSuccess(result: ApiResult<List<HomeSearchBean>>) {
                 if (getView() != null && result.data != null) {
                    // toMutableList hands the view a new list that it can change without altering
                    // result.data.
                    getView()!!.homeGoodsSearch(result.data!!.toMutableList())
                 }
             }
             override fun onError(code: String, message: String) {}
             override fun onNetError() {}
             override fun onRequestFinish(isSuccess: Boolean) {
                 if (getView() != null) {
                     getView()!!.showLoading(false)
                 }
             }
         })
    }

    /**
     * 店铺搜索
     */
    fun homeShopSearch(key : String){
        val param = HotKeyParam()
        param.searchkey = key
        param.sign = CommonUtils.getMapParams(param)
        val api = OkHttpUtils.buildRetrofit().create(ApiService.Home::class.java)
        val call = api.homeShopSearch(CommonUtils.getPostMap(param))
        getData(call, object : OnHandleListener<ApiResult<List<HomeSearchBean>>> {
            override fun onSuccess(result: ApiResult<List<HomeSearchBean>>) {
                if (getView() != null && result.data != null) {
                    getView()!!.homeShopSearch(result.data!!.toMutableList())
                }
            }

            override fun onError(code: String, message: String) {
                // Only code "500" reaches the view; any other error code, such as "404", is
                // dropped silently.
                if (getView() != null && code == "500"){
                     getView()!!.homeShopSearchError(message)
                }
            }
            override fun onNetError() {}
            override fun onRequestFinish(isSuccess: Boolean) {
                if (getView() != null) {
                    getView()!!.showLoading(false)
                }
            }
        },false)
    }
}
