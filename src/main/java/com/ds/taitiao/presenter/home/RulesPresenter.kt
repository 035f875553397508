/*
 * Fetches the rules text and passes only its name field to the attached GetRulesView. It takes the
 * same request path as the home calls: a BaseParam signed from its own fields, a service from a
 * newly built Retrofit, and the inherited getData with a listener whose error callbacks are empty.
 */
package com.ds.taitiao.presenter.home

import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.BaseParam
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.modeview.GetRulesView
import com.ds.taitiao.presenter.BasePresenter
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.result.RulesResult
import com.ds.taitiao.util.OkHttpUtils

class RulesPresenter : BasePresenter<GetRulesView>() {


    /**
     * 获取规则说明
     */
    fun getRules(){
        if (view != null){
            view!!.showLoading(true)
        }

        val param = BaseParam()
        param.sign = CommonUtils.getMapParams(param)
        val mRetrofit = OkHttpUtils.buildRetrofit()
        val service = mRetrofit.create(ApiService.Home::class.java)
        val call = service.getTaiPingRule(CommonUtils.getPostMap(param))
        getData(call,object : OnHandleListener<ApiResult<RulesResult>>{
            override fun onSuccess(result: ApiResult<RulesResult>) {
                if (view != null)
                    // Only name is forwarded, and data!! throws if the response has no data.
                    view!!.getRules(result.data!!.name)
            }

            override fun onError(code: String, message: String) {}

            override fun onRequestFinish(isSuccess: Boolean) {
                if (view != null) {
                    // Unlike the home screen calls, this only hides loading and does not call
                    // finishRefresh.
                    view!!.showLoading(false)
                }
            }

            override fun onNetError() {}
        })
    }

}
