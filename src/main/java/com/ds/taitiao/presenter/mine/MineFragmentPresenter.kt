/*
 * Loads the signed-in user's profile for the mine screen and pushes it into the IMineFragment view
 * held by BasePresenter. With no logged-in user it skips the network and shows the login state
 * instead. Otherwise it signs a UserParam and posts it through the Retrofit User service via
 * getData. The callbacks then reset the loading flags, hand the profile to the view and store the
 * user's role in preferences.
 */
package com.ds.taitiao.presenter.mine

import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.modeview.mine.IMineFragment
import com.ds.taitiao.param.mine.UserParam
import com.ds.taitiao.presenter.BasePresenter
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.result.mine.MineInfoResult
import com.ds.taitiao.util.OkHttpUtils
import com.ds.taitiao.util.PreferenceUtil
import com.ds.taitiao.util.ToastUtil

/**
 * 功能：我的Fragment的Presenter类
 */
class MineFragmentPresenter : BasePresenter<IMineFragment>() {

    fun loadMineInfo() {
        // A user id of zero or below counts as not logged in, so no request is sent at all.
        if (MyApplication.getLoginUserId() <= 0) {//用户未登陆
            getView()?.setShowLoginButton()
            // Clearing the first-load flag here matches what onRequestFinish does on the request
            // path, so the view leaves its first-load state either way.
            getView()?.setFirstLoad(false)
            getView()?.clearUnreadMessage()
        } else {
            getView()?.showLoading(true)
            val param = UserParam()
            param.user_id = MyApplication.getLoginUserId()
            // The signature is computed from the already filled param and stored on it before the
            // post map is built from the same object.
            param.sign = CommonUtils.getMapParams(param)
            val service = OkHttpUtils.buildRetrofit().create(ApiService.User::class.java)
            val map = CommonUtils.getPostMap(param)
            getData(service.getMineInfo(map), object : OnHandleListener<ApiResult<MineInfoResult>> {
                override fun onRequestFinish(isSuccess: Boolean) {
                    // Runs for success and failure alike, so both the spinner and the first-load
                    // flag are reset whatever the outcome.
                    getView()?.showLoading(false)
                    getView()?.setFirstLoad(false)
                }

                override fun onSuccess(result: ApiResult<MineInfoResult>) {
                    getView()?.apply {
                        // A response without mineInfo is treated as a failed load and falls back
                        // to showing the login button.
                        var data = result.data?.mineInfo
                        if (data != null) {
                            setUserInfo(data)
                            // The role is persisted under the key "role" through PreferenceUtil.
                            PreferenceUtil.save("role",data.role)
                        } else {
                            ToastUtil.show("用户信息获取失败")
                            setShowLoginButton()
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
}
