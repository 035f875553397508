/*
 * Fetches the hot search keywords of the social type and hands them to an IMytiaoSearchActivity.
 * The sign value is derived from the param by CommonUtils.getMapParams only after type is set, so
 * it is computed last.
 */
package com.ds.taitiao.presenter.mytiao

import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.common.ApiConstants
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.modeview.mytiao.IMytiaoSearchActivity
import com.ds.taitiao.param.HotKeyParam
import com.ds.taitiao.presenter.BasePresenter
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.result.HotKeyResult
import com.ds.taitiao.util.OkHttpUtils

class MyTiaoSearchPresenter : BasePresenter<IMytiaoSearchActivity>() {
    fun loadHotSearchList() {
        val param = HotKeyParam()
        param.type = ApiConstants.HOT_KEY_TYPE_SOCIAL
        param.sign = CommonUtils.getMapParams(param)
        getData(OkHttpUtils.buildRetrofit().create(ApiService.Home::class.java).getHotKey(CommonUtils.getPostMap(param)), object : OnHandleListener<ApiResult<HotKeyResult>> {
            override fun onSuccess(result: ApiResult<HotKeyResult>) {
                view?.let { v ->
                    result.data?.hotKeys?.let {
                        v.setHotKeyList(it)
                    }
                }
            }

            override fun onError(code: String, message: String) {

            }

            override fun onNetError() {

            }

            override fun onRequestFinish(isSuccess: Boolean) {

            }
        })
    }
}
