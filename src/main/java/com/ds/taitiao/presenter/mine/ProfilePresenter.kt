/*
 * Drives a user profile screen. It loads one user's profile for the logged-in viewer, sends a
 * friend request, and deletes a friend. Each action sets the view's loading indicator before its
 * request and clears it in onRequestFinish. Outcomes are reported through toasts, through the
 * view, or, for the profile load, through the optional profileLoadedCallback. That callback is an
 * extra listener that receives both success and the failure messages, so whoever sets it must do
 * so before loadProfile is called to hear the result.
 */
package com.ds.taitiao.presenter.mine

import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.callback.MyProfileLoadedCallback
import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.modeview.mine.IProfileActivity
import com.ds.taitiao.param.mine.AddFriendParam
import com.ds.taitiao.param.mine.DelFriendParam
import com.ds.taitiao.param.mine.GetProfileParam
import com.ds.taitiao.presenter.BasePresenter
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.result.mine.UserProfileResult
import com.ds.taitiao.util.OkHttpUtils
import com.ds.taitiao.util.ToastUtil

class ProfilePresenter : BasePresenter<IProfileActivity>(){
    var profileLoadedCallback: MyProfileLoadedCallback? = null
    fun loadProfile(userId: Long?){
        // A null id returns before the loading indicator is shown, so nothing is requested and no
        // callback fires.
        if (userId == null){
            return
        }
        getView()?.showLoading(true)
        val myId = MyApplication.getLoginUserId()
        val param = GetProfileParam(userId, myId)
        param.sign = CommonUtils.getMapParams(param)
        val userApi = OkHttpUtils.buildRetrofit().create(ApiService.User::class.java)
        getData(userApi.getUserData(CommonUtils.getPostMap(param)),object : OnHandleListener<ApiResult<UserProfileResult>>{
            override fun onSuccess(result: ApiResult<UserProfileResult>) {
                // If the view is gone when the reply arrives, neither the view nor
                // profileLoadedCallback hears about it. The load fails silently from the
                // callback's side.
                if (getView() != null){
                    if (result.data != null && result.data!!.user != null){
                        getView()!!.setUserInfo(result.data!!.user)
                        profileLoadedCallback?.onProfileLoaded(result.data!!.user)
                    }
                    else{
                        // A reply without data or without a user counts as a failure. The callback
                        // receives a fixed message saying the user info failed to load.
                        profileLoadedCallback?.onProfileLoadFailed("用户信息加载失败")
                    }
                }
            }

            // The server's error message goes only to the callback, with no toast. Without a
            // callback the screen shows nothing.
            override fun onError(code: String, message: String) {
                profileLoadedCallback?.onProfileLoadFailed(message)
            }

            override fun onRequestFinish(isSuccess: Boolean) {
                getView()?.showLoading(false)
            }

            override fun onNetError() {
                // A network failure also reaches the callback, as a fixed network-error message.
                profileLoadedCallback?.onProfileLoadFailed("网络错误")
            }

        })
    }

    fun addAsFriend(userId: Long?){
        getView()?.showLoading(true)
        val param = AddFriendParam()
        param.friend_id = userId
        param.user_id = MyApplication.getLoginUserId()
        param.sign = CommonUtils.getMapParams(param)
        val commonApi = OkHttpUtils.buildRetrofit().create(ApiService.Common::class.java)
        // The request goes through the generic postData call with the endpoint path given as a
        // string, and the reply body is not read.
        getData(commonApi.postData("user/applyFriends",CommonUtils.getPostMap(param)), object : OnHandleListener<ApiResult<Any?>>{
            override fun onSuccess(result: ApiResult<Any?>) {
               // Success only shows a toast that the friend request was sent. The view is not
               // updated, so the screen must change its own state if needed.
               ToastUtil.show("已发送好友申请")
            }

            override fun onError(code: String, message: String) {
                ToastUtil.show(message)
            }

            override fun onRequestFinish(isSuccess: Boolean) {
                getView()?.showLoading(false)
            }

            override fun onNetError() {
            }

        })
    }

    fun deleteFriend(userId: Long?){
        getView()?.showLoading(true)
        // The login user id comes first and the friend's id second in this constructor.
        val param = DelFriendParam(MyApplication.getLoginUserId(), userId)
        param.sign = CommonUtils.getMapParams(param)
        val commonApi = OkHttpUtils.buildRetrofit().create(ApiService.Common::class.java)
        getData(commonApi.postData("user/delFriend", CommonUtils.getPostMap(param)), object :OnHandleListener<ApiResult<Any?>>{
            override fun onSuccess(result: ApiResult<Any?>) {
                ToastUtil.show("删除成功")
                // After a delete, the screen closes and returns the removed id so the previous
                // screen can drop it. A null id is reported as 0.
                getView()?.finishSelfWithResult(userId ?: 0L)
            }

            override fun onError(code: String, message: String) {
                ToastUtil.show(message)
            }

            override fun onRequestFinish(isSuccess: Boolean) {
               getView()?.showLoading(false)
            }

            override fun onNetError() {
            }

        })
    }
}
