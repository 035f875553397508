/*
 * Loads the user's friends (user/friends) page by page for a chat list view. page holds the number
 * of rows already loaded and is sent as the next request's page, and a refresh resets it to 0.
 * Each reply replaces or appends rows, sets load-more from have_more and ends the view's refresh.
 * getData runs with showLoading false, so only the refresh spinner shows.
 */
package com.ds.taitiao.presenter.message

import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.bean.UserInfoBean
import com.ds.taitiao.bean.message.MessageChatResult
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
 * 聊天: the user's friends with their last message (user/friends), paged by the number already
 * loaded.
 */
class MessageChatPresenter : BasePresenter<IMessageListFragment<UserInfoBean>>() {

    private var page = 0

    fun loadChats(isRefresh: Boolean) {
        // Must be reset before the param is built, so a refresh asks again from the start.
        if (isRefresh) page = 0
        val param = MyFriendParam()
        param.user_id = MyApplication.getLoginUserId()
        param.page = page
        param.sign = CommonUtils.getMapParams(param)
        val call = OkHttpUtils.buildRetrofit().create(ApiService.User::class.java)
                .userFriends(CommonUtils.getPostMap(param))
        getData(call, object : OnHandleListener<ApiResult<MessageChatResult>> {
            override fun onSuccess(result: ApiResult<MessageChatResult>) {
                // When data or users is missing the rows and page stay as they were, but
                // onRequestFinish still ends the spinners.
                val users = result.data?.users ?: return
                // Example: a refresh returning 10 users sets page to 10, then a load-more
                // returning 10 more sets it to 20, which the next request sends.
                page = if (isRefresh) users.size else page + users.size
                view?.setMessageList(users, isRefresh)
                // Load-more turns on only when have_more equals ApiConstants.HAVE_MORE; any other
                // value, or no data, turns it off.
                view?.enableLoadMore(result.data?.have_more == ApiConstants.HAVE_MORE)
            }

            override fun onError(code: String, message: String) {
                ToastUtil.show(message)
            }

            // Network errors show nothing here, and the spinner is still stopped in
            // onRequestFinish.
            override fun onNetError() {
            }

            override fun onRequestFinish(isSuccess: Boolean) {
                view?.endRefresh()
            }
        }, false)
    }
}
