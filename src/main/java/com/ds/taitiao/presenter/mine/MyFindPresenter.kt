/*
 * Loads the logged-in user's find list with is_collect set, for IFindActivity, using offset-based
 * paging. A refresh resets the offset and replaces the view's list, while later calls append to
 * it. The server's have_more flag turns load-more on or off. The offset advances only while more
 * data remains.
 */
package com.ds.taitiao.presenter.mine

import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.common.ApiConstants
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.modeview.mine.IFindActivity
import com.ds.taitiao.param.mytiao.GetFindListParam
import com.ds.taitiao.presenter.BasePresenter
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.result.FindListResult
import com.ds.taitiao.util.OkHttpUtils

class MyFindPresenter : BasePresenter<IFindActivity>() {
    /**
     * Item offset sent to the server as page, not a page number.
     */
    private var page = 0
    private var haveMore = false
    fun loadMyFindList(isRefresh: Boolean = false) {
        // The spinner is shown before every request and is hidden inside onSuccess.
        getView()?.showLoading(true)
        if (isRefresh) {
            page = 0
            haveMore = true
        }

        val param = GetFindListParam()
        param.user_id = MyApplication.getLoginUserId()
        param.page = page
        param.is_collect=ApiConstants.TRUE
        param.sign = CommonUtils.getMapParams(param)
        val service = OkHttpUtils.buildRetrofit().create(ApiService.MyTiao::class.java)
        val map = CommonUtils.getPostMap(param)
        getData(service.getFindList(map), object : OnHandleListener<ApiResult<FindListResult>> {
            override fun onRequestFinish(isSuccess: Boolean) {
                // Ends the refresh or load-more animation whatever the outcome.
                getView()?.endRefresh()
            }

            override fun onSuccess(result: ApiResult<FindListResult>) {
                getView()?.apply {
                    showLoading(false)
                    result.data?.let {
                        if (it.finds != null) {
                            if (isRefresh) {
                                setFindListData(it.finds!!)
                            } else {
                                addFindListData(it.finds!!)
                            }
                            // Anything other than ApiConstants.HAVE_MORE disables further loading.
                            haveMore = it.have_more == ApiConstants.HAVE_MORE
                            enableLoadMore(haveMore)
                            // The offset only advances when more data exists; e.g. 10 items with
                            // have_more set move page from 0 to 10, while a final batch leaves it
                            // unchanged.
                            if (haveMore) {
                                page += it.finds!!.size
                            }
                        }
                    }
                }
            }

            override fun onNetError() {
            }

            override fun onError(code: String, message: String) {
            }
        })
    }
}
