/*
 * Runs a keyword search over finds and hands the returned list to the attached DiscoveryView. Each
 * call builds a signed FindSearchParam from the keyword, the current page and, if someone is
 * logged in, the user id. It then posts the param through the shared getData pipeline. A refresh
 * call resets page to 0 and haveMore to true before the request is built. The callbacks end the
 * view's refresh, toast on errors or an empty result, and hide the loading indicator once the
 * request finishes.
 */
package com.ds.taitiao.presenter.mytiao

import com.ds.taitiao.R
import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.modeview.mytiao.DiscoveryView
import com.ds.taitiao.param.mytiao.FindSearchParam
import com.ds.taitiao.presenter.BasePresenter
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.result.FindListResult
import com.ds.taitiao.util.OkHttpUtils
import com.ds.taitiao.util.ToastUtil

class FindSearchPresenter : BasePresenter<DiscoveryView>() {
    var page: Int = 0
    var haveMore = true

    fun searchFind(keyWord: String?, isRefresh: Boolean) {
        // A null or empty keyword only shows a toast, so no loading indicator appears and no
        // request is sent.
        if (keyWord.isNullOrEmpty()) {
            ToastUtil.show("请输入搜索内容")
            return
        }
        getView()?.showLoading(true)
        if (isRefresh) {
            page = 0
            haveMore = true
        }
        val param = FindSearchParam()
        if (MyApplication.isUserLogin()) {
            param.user_id = MyApplication.getLoginUserId()
        }
        param.keyword = keyWord
        param.page = page
        // The sign is derived from the param itself, so it is computed only after keyword, page
        // and user_id are set.
        param.sign = CommonUtils.getMapParams(param)
        val api = OkHttpUtils.buildRetrofit().create(ApiService.MyTiao::class.java)
        val map = CommonUtils.getPostMap(param)
        getData(api.searchFindList(map), object : OnHandleListener<ApiResult<FindListResult>> {
            override fun onSuccess(result: ApiResult<FindListResult>) {
                getView()?.run {
                    endRefresh()
                    // With no data or no finds, the refresh is ended and the view's list is left
                    // as it was.
                    if (result.data == null || result.data!!.finds == null) {
                        endRefresh()
                        endRefresh()
                        return
                    }
                    // An empty list still reaches setFindListData after the not-found toast, so
                    // the view gets the empty result too.
                    if (result.data!!.finds.isEmpty()) {
                        ToastUtil.show(R.string.search_not_found)
                    }
                    setFindListData(result.data!!.finds)
                }
            }

            override fun onError(code: String, message: String) {
                ToastUtil.show(message)
            }

            override fun onNetError() {

            }

            // Called for every outcome, including network errors that have no handling of their
            // own, so the loading indicator is always cleared here.
            override fun onRequestFinish(isSuccess: Boolean) {
                getView()?.showLoading(false)
            }
        })
    }
}
