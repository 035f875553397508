/*
 * Loads the discovery list in pages and either replaces or extends the view's list. The page value
 * sent to the server is an item offset, advanced by the number of items in each response. A
 * refresh resets the offset and haveMore before building the request. The view's refresh indicator
 * is closed once the request finishes.
 */
package com.ds.taitiao.presenter.mytiao

import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.common.ApiConstants
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.modeview.mytiao.DiscoveryView
import com.ds.taitiao.param.mytiao.GetFindListParam
import com.ds.taitiao.presenter.BasePresenter
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.result.FindListResult
import com.ds.taitiao.util.OkHttpUtils

class DiscoveryPresenter : BasePresenter<DiscoveryView>() {

    /**
     * Not a page number: after a response of 10 items with more pending, 0 becomes 10, and the
     * next load sends 10.
     */
    var page = 0
    var haveMore = true

    fun loadDiscoveryList(isRefresh: Boolean) {
        getView()?.showLoading(true)
        if (isRefresh) {
            page = 0
            haveMore = true
        }

        val param = GetFindListParam()
        // user_id is sent only for a logged-in user; otherwise it stays unset.
        if (MyApplication.isUserLogin()) {
            val userId = MyApplication.getLoginUserId()
            param.user_id = userId
        }
        param.page = page
        // The signature is taken after page and user_id are filled, so it covers both.
        param.sign = CommonUtils.getMapParams(param)

        val myTiaoApi = OkHttpUtils.buildRetrofit().create(ApiService.MyTiao::class.java)
        getData(myTiaoApi.getFindList(CommonUtils.getPostMap(param)), object : OnHandleListener<ApiResult<FindListResult>> {

            override fun onRequestFinish(isSuccess: Boolean) {
                getView()?.endRefresh()
            }

            override fun onSuccess(result: ApiResult<FindListResult>) {
                getView()?.let { view ->
                    view.showLoading(false)
                    // A response with no data or no finds leaves page and haveMore unchanged.
                    if (result.getData() != null && result.getData()!!.getFinds() != null) {
                        if (isRefresh) {
                            view.setFindListData(result.getData()!!.getFinds()!!)
                        } else {
                            view.addFindListData(result.getData()!!.getFinds()!!)
                        }

                        haveMore = result.getData()!!.getHave_more() == ApiConstants.HAVE_MORE
                        view.enableLoadMore(haveMore)

                        // When the server reports no more items, the offset stays put and
                        // load-more is disabled, so a refresh is the only way to restart.
                        if (haveMore) {
                            page += result.getData()!!.getFinds()!!.size
                        }
                    }
                }
            }

            override fun onError(code: String, message: String) {

            }

            override fun onNetError() {
            }


        })
    }


}
