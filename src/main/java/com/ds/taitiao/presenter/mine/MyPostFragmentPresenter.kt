/*
 * Fetches the posts a given user has published, one page per call, on behalf of the logged-in
 * viewer, and hands them to the post list view. The page field is an item offset, not a page
 * number. It grows by the count each reply returns and also decides whether the view's list is
 * replaced or extended. A call with isRefresh true starts over from the first item.
 */
package com.ds.taitiao.presenter.mine

import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.common.ApiConstants
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.modeview.mine.IPostFragment
import com.ds.taitiao.param.mine.GetUserSocialParam
import com.ds.taitiao.presenter.BasePresenter
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.result.mine.MyPublishResult
import com.ds.taitiao.util.OkHttpUtils
import com.ds.taitiao.util.ToastUtil

class MyPostFragmentPresenter : BasePresenter<IPostFragment>(){
    private var page = 0
    private var haveMore = false
    fun loadMyPublishData(userId: Long, isRefresh: Boolean = false){
        // A refresh clears the offset, so the request starts at the first item and the reply
        // replaces the list instead of being appended.
        if (isRefresh){
            page = 0
            haveMore = false
        }
        val  param =  GetUserSocialParam()
        param.look_id = userId
        param.user_id = MyApplication.getLoginUserId()
        param.type = 1
        param.page = page
        // The sign is built from param after all the other fields are filled in.
        param.sign = CommonUtils.getMapParams(param)
        val userApi = OkHttpUtils.buildRetrofit().create(ApiService.User::class.java)
        getData(userApi.getOtherPublish(CommonUtils.getPostMap(param)),object :OnHandleListener<ApiResult<MyPublishResult>>{
            override fun onSuccess(result: ApiResult<MyPublishResult>) {
                if (result.data?.publish != null){
                    haveMore = result.data!!.have_more == ApiConstants.HAVE_MORE
                    // The offset, not isRefresh, picks replace or append. A first call at page 0
                    // sets the list. If that reply has 10 items and more remain, page becomes 10
                    // and the next reply is appended.
                    if (page > 0){
                        getView()?.addSocialData(result.data!!.publish)
                    }
                    else{
                        getView()?.setSocialData(result.data!!.publish)
                    }
                    // When the server reports no more items, page stays where it is, so another
                    // call would request the same offset again.
                    if (haveMore){
                        page += result.data!!.publish.size
                    }
                    getView()?.setEnableLoadMore(haveMore)
                }
            }

            override fun onError(code: String, message: String) {
                ToastUtil.show(message)
            }

            override fun onRequestFinish(isSuccess: Boolean) {
                // The refresh indicator is ended whatever isSuccess is, so it also stops after an
                // error reply.
                getView()?.endRefresh()
            }

            override fun onNetError() {
                ToastUtil.show("网络连接失败，请稍后再试")
            }
        })
    }
}
