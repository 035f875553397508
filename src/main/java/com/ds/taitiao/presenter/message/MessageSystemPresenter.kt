/*
 * Loads the system messages (platform/sysMessage) for the system message page. The request reuses
 * MyFriendParam with the login user and page. page counts the messages already loaded and is reset
 * by a refresh. Each reply replaces or appends rows, sets load-more from have_more and ends the
 * refresh. Loading is not shown, because getData is told false.
 */
package com.ds.taitiao.presenter.message

import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.bean.message.SystemMessageBean
import com.ds.taitiao.bean.message.SystemMessageResult
import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.common.ApiConstants
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.modeview.message.IMessageListFragment
import com.ds.taitiao.param.mine.MyFriendParam
import com.ds.taitiao.presenter.BasePresenter
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.util.OkHttpUtils
import com.ds.taitiao.util.ToastUtil

/**
 * 系统消息: platform/sysMessage, paged by the number of messages already loaded.
 */
class MessageSystemPresenter : BasePresenter<IMessageListFragment<SystemMessageBean>>() {

    private var page = 0

    fun loadMessages(isRefresh: Boolean) {
        // Resetting before the request ensures that a refresh sends 0 even after earlier pages.
        if (isRefresh) page = 0
        val param = MyFriendParam()
        param.user_id = MyApplication.getLoginUserId()
        param.page = page
        param.sign = CommonUtils.getMapParams(param)
        val call = OkHttpUtils.buildRetrofit().create(ApiService.Platform::class.java)
                .getSystemMessage(CommonUtils.getPostMap(param))
        getData(call, object : OnHandleListener<ApiResult<SystemMessageResult>> {
            override fun onSuccess(result: ApiResult<SystemMessageResult>) {
                // A reply without messages leaves rows and page unchanged, and onRequestFinish
                // still ends the spinners.
                val messages = result.data?.messages ?: return
                // Example: a refresh with 15 messages gives page 15, and a load-more with 5 more
                // gives 20.
                page = if (isRefresh) messages.size else page + messages.size
                view?.setMessageList(messages, isRefresh)
                // Any have_more other than ApiConstants.HAVE_MORE switches load-more off, so the
                // last page stops further paging.
                view?.enableLoadMore(result.data?.have_more == ApiConstants.HAVE_MORE)
            }

            override fun onError(code: String, message: String) {
                ToastUtil.show(message)
            }

            // Network errors are silent; only the spinners stop.
            override fun onNetError() {
            }

            override fun onRequestFinish(isSuccess: Boolean) {
                view?.endRefresh()
            }
        }, false)
    }
}
