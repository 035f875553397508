/*
 * Pages through the collection list of a given user for a collection fragment. page is an item
 * offset rather than a page index. It advances by the number of items received, and a refresh
 * resets it to zero so the server returns from the start. Each response either replaces the view's
 * list (refresh) or appends to it. The response's have_more flag switches load-more on or off.
 */
package com.ds.taitiao.presenter.mine

import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.common.ApiConstants
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.modeview.mine.ICollectionFragment
import com.ds.taitiao.param.mine.GetUserSocialParam
import com.ds.taitiao.presenter.BasePresenter
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.result.mine.MyPublishResult
import com.ds.taitiao.util.OkHttpUtils
import com.ds.taitiao.util.ToastUtil

class MyCollectionPresenter : BasePresenter<ICollectionFragment>() {
    /**
     * Offset of the next item to request; starts at 0 and grows by each returned batch size, e.g.
     * 0, then 20 after a 20-item response.
     */
    private var page = 0
    private var haveMore = false

    /**
     * userId is the user whose collections are being looked at, sent as look_id, while user_id is
     * always the logged-in viewer.
     */
    fun loadCollectionList(isRefresh: Boolean = false,userId:Long) {
        if (isRefresh) {
            page = 0
            haveMore = false
        }

        val param = GetUserSocialParam()
        param.look_id = userId
        param.user_id = MyApplication.getLoginUserId()
        param.page = page
        param.type  =0
        param.sign = CommonUtils.getMapParams(param)
        val service = OkHttpUtils.buildRetrofit().create(ApiService.User::class.java)
        val map = CommonUtils.getPostMap(param)
        getData(service.getCollectionList(map), object : OnHandleListener<ApiResult<MyPublishResult>> {
            override fun onRequestFinish(isSuccess: Boolean) {
                // Stops the refresh indicator on success and failure alike.
                getView()?.finishRefresh()
            }

            override fun onSuccess(result: ApiResult<MyPublishResult>) {
                getView()?.apply {
                    if (result.data != null) {
                        if (result.data?.publish != null) {
                            if (isRefresh) {
                                setCollectionListData(result.data!!.publish)
                            } else {
                                addCollectionListData(result.data!!.publish)
                            }
                            // The offset grows by the number of items received, so a refresh
                            // returning 15 items makes the next load-more request start at 15.
                            page += result.data?.publish!!.size
                        }
                        // haveMore is recomputed whenever data is present, even when publish is
                        // null, and decides whether load-more stays enabled.
                        haveMore = result.data?.have_more == ApiConstants.HAVE_MORE
                        setEnableLoasMore(haveMore)
                    }
                }
            }

            override fun onNetError() {
            }

            override fun onError(code: String, message: String) {
                ToastUtil.show(message)
            }

        })
    }

}
