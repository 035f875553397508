/*
 * Loads one page of the collage list for a given id and hands the result to the bound
 * CollageOrdersView. The request carries the page, the id and the current user id. It is signed,
 * posted through the Market API, and when it ends the view's loading, refresh and load-more states
 * are closed.
 */
package com.ds.taitiao.presenter.home

import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.modeview.CollageOrdersView
import com.ds.taitiao.param.BasePageParam
import com.ds.taitiao.presenter.BasePresenter
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.result.CollageOrdersResult
import com.ds.taitiao.util.OkHttpUtils

class CollageOrdersPresenter: BasePresenter<CollageOrdersView>() {

    /**
     * 获取拼单列表
     */
    fun getCollageList(page:Int, id:Int) {
        val param = BasePageParam()
        param.id = id
        param.page = page
        param.user_id = MyApplication.getMUserId()
        // The sign is set only after id, page and user_id, so it is computed from the filled-in
        // param.
        param.sign = CommonUtils.getMapParams(param)
        val service = OkHttpUtils.buildRetrofit().create(ApiService.Market::class.java)
        val call = service.getCollageList(CommonUtils.getPostMap(param))

        getData(call, object : OnHandleListener<ApiResult<CollageOrdersResult>> {
            override fun onSuccess(result: ApiResult<CollageOrdersResult>) {
                // A response without data leaves the view unchanged.
                if (view != null && result.data != null) {
                    view!!.getCollageList(result.data!!)

                }
            }

            override fun onError(code: String,message: String) {
            }

            override fun onNetError() {
            }

            // Both refresh and load-more are finished whatever the page was, and isSuccess is not
            // read.
            override fun onRequestFinish(isSuccess: Boolean) {
                if (view != null) {
                    view!!.showLoading(false)
                    view!!.finishRefresh()
                    view!!.finishLoadMore()
                }
            }
        })
    }
}
