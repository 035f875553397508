/*
 * Loads the logged-in user's friend publish list page by page and pushes the results into an
 * IFriendFragmentView. The page and haveMore fields persist between calls. A refresh resets them
 * before the request is built, and each successful response advances them for the next load-more
 * call.
 */
package com.ds.taitiao.presenter.mytiao

import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.common.ApiConstants
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.modeview.mytiao.IFriendFragmentView
import com.ds.taitiao.param.GetSocialParam
import com.ds.taitiao.presenter.BasePresenter
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.result.FriendListResult
import com.ds.taitiao.util.OkHttpUtils

class FriendFragmentPresenter : BasePresenter<IFriendFragmentView>() {

    /**
     * Offset sent as the request page; it grows by the number of items received, so after two
     * responses of 20 items it is 40.
     */
    var page = 0
    var haveMore = true

    fun loadFriendList(isRefresh: Boolean) {
        if (!MyApplication.isUserLogin()) return
        view?.startRefresh()
        val param = GetSocialParam()
        param.user_id = MyApplication.getLoginUserId()
        // The reset must happen before param.page is read below, otherwise a refresh would request
        // from the old offset.
        if (isRefresh) {
            page = 0
            haveMore = true
        }
        param.page = page
        param.sign = CommonUtils.getMapParams(param)
        getData(OkHttpUtils.buildRetrofit().create(ApiService.MyTiao::class.java).getFriendPublishList(CommonUtils.getPostMap(param)), object : OnHandleListener<ApiResult<FriendListResult>> {
            override fun onSuccess(result: ApiResult<FriendListResult>) {
                view?.let { v ->
                    v.finishRefreshLoadMore()
                    // A null publish list leaves page, haveMore and the load-more switch
                    // unchanged.
                    result.data?.publish?.let {
                        if (isRefresh) {
                            v.setFriendList(it)
                        } else {
                            v.addFriendList(it)
                        }
                        page += it.size
                        haveMore = result.data?.have_more == ApiConstants.HAVE_MORE
                        v.setEnableLoadMore(haveMore)
                    }
                }
            }

            override fun onError(code: String, message: String) {
                view?.finishRefreshLoadMore()
            }

            override fun onNetError() {
                view?.finishRefreshLoadMore()
            }

            override fun onRequestFinish(isSuccess: Boolean) {
                view?.finishRefreshLoadMore()
            }
        })
    }
}
