/*
 * Pages through the discovery list for the logged-in user and feeds it to a ChooseDiscoveryView,
 * replacing the list on refresh or appending to it on load-more. page and haveMore carry the state
 * between calls: each successful response advances the offset and tells the view whether load-more
 * stays enabled. Whatever the outcome, onRequestFinish stops the loading, refresh and load-more
 * indicators.
 */
package com.ds.taitiao.presenter.mytiao

import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.common.ApiConstants
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.modeview.mytiao.ChooseDiscoveryView
import com.ds.taitiao.param.mytiao.GetFindListParam
import com.ds.taitiao.presenter.BasePresenter
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.result.FindListResult
import com.ds.taitiao.util.OkHttpUtils

class ChooseDiscoveryPresenter : BasePresenter<ChooseDiscoveryView>() {

    private var page = ApiConstants.START_PAGE
    private var haveMore = true

    fun loadDiscoveryList(isRefresh: Boolean) {
        // This check stops load-more calls once haveMore is false; refresh calls always go
        // through.
        if (!isRefresh && !haveMore) return
        if (view != null) view!!.showLoading(true)
        val param = GetFindListParam()
        // A refresh restarts from ApiConstants.START_PAGE before the page is copied into the param
        // and signed.
        if (isRefresh) page = ApiConstants.START_PAGE
        param.page = page
        param.user_id = MyApplication.getLoginUserId()
        param.sign = CommonUtils.getMapParams(param)
        val typeObservable = OkHttpUtils.buildRetrofit().create(ApiService.MyTiao::class.java).getFindList(CommonUtils.getPostMap(param))
        getData(typeObservable, object : OnHandleListener<ApiResult<FindListResult>> {
            override fun onSuccess(result: ApiResult<FindListResult>) {
                if (view != null && result.data != null) {
                    // State only changes when the view is still attached and data is present;
                    // otherwise page and haveMore keep their old values. With 15 finds and more to
                    // come, page grows by 15.
                    haveMore = result.data!!.have_more == ApiConstants.HAVE_MORE
                    view!!.setEnableLoadMore(haveMore)
                    page += if (haveMore) result.data!!.finds!!.size else 0
                    if (isRefresh) view!!.setDiscoveryList(result.data!!.finds!!)
                    else
                        view!!.addDiscoveryList(result.data!!.finds)
                }
            }

            override fun onError(code: String, message: String) {
                if (view != null) view!!.showLoading(false, message)
            }

            override fun onNetError() {
                if (view != null) view!!.showLoading(false)
            }

            override fun onRequestFinish(isSuccess: Boolean) {
                if (view != null) view!!.showLoading(false)
                if (view != null) view!!.finishRefresh()
                if (view != null) view!!.finishLoadMore()
            }

        })
    }
}
