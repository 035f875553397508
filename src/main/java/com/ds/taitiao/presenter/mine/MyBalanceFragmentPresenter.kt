/*
 * Fetches the logged-in user's account binding info for the balance screen. loadBindInfo builds a
 * signed UserParam from the login user id and posts it through the User service. The returned user
 * goes to the IBalanceFragment view and is also kept in bindInfo, so it can be read again without
 * another request.
 */
package com.ds.taitiao.presenter.mine

import com.ds.taitiao.R
import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.bean.mine.BindInfoBean
import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.modeview.mine.IBalanceFragment
import com.ds.taitiao.param.mine.UserParam
import com.ds.taitiao.presenter.BasePresenter
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.result.mine.BindInfoResult
import com.ds.taitiao.util.OkHttpUtils
import com.ds.taitiao.util.ToastUtil

class MyBalanceFragmentPresenter : BasePresenter<IBalanceFragment>() {
    /**
     * Last successfully loaded binding info; it stays null until a load returns a user, and a load
     * that returns no user keeps the previous value.
     */
    var bindInfo: BindInfoBean? = null
    var payType = 0

    fun loadBindInfo() {
        getView()?.showLoading(true)
        val param = UserParam(MyApplication.getLoginUserId())
        param.sign = CommonUtils.getMapParams(param)
        val service = OkHttpUtils.buildRetrofit().create(ApiService.User::class.java)
        val map = CommonUtils.getPostMap(param)
        getData(service.getUserBindInfo(map), object : OnHandleListener<ApiResult<BindInfoResult>> {
            override fun onRequestFinish(isSuccess: Boolean) {
                // Hides the spinner whether the request succeeded or not.
                getView()?.showLoading(false)
            }

            override fun onSuccess(result: ApiResult<BindInfoResult>) {
                val bindInfo = result.data?.user
                if (bindInfo != null) {
                    getView()?.setBindInfo(bindInfo)
                    // The qualified this is needed because the local val bindInfo shadows the
                    // presenter field of the same name.
                    this@MyBalanceFragmentPresenter.bindInfo = bindInfo
                } else {
                    ToastUtil.show("账户信息加载失败")
                }
            }

            override fun onNetError() {
                // Unlike the server-error path, which shows the server's message, the
                // network-error message comes from a string resource.
                ToastUtil.show(R.string.network_error)
            }

            override fun onError(code: String, message: String) {
                ToastUtil.show(message)
            }

        })
    }
}
