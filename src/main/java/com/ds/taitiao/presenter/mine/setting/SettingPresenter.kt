/*
 * Backs the settings screen with two requests, a version check and a feedback submission. Both are
 * built the same way: fill a param object, sign it from its fields, convert it to a post map and
 * send it through the inherited getData. The loading indicator is raised before sending and
 * lowered in onRequestFinish, and every view call checks getView() for null first.
 */
package com.ds.taitiao.presenter.mine.setting

import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.modeview.mine.SettingView
import com.ds.taitiao.param.mine.AddressParam
import com.ds.taitiao.param.mine.FeedBackParam
import com.ds.taitiao.presenter.BasePresenter
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.result.VersionResult
import com.ds.taitiao.util.OkHttpUtils

class SettingPresenter : BasePresenter<SettingView>(){

    /**
     * 获取当前最新版本 getNowVersion
     */
    fun getVersion(){
        if(getView()!=null){
            getView()!!.showLoading(true)
        }
        // The version check reuses AddressParam and sets only type to 1 before signing, so no user
        // id is sent.
        val param = AddressParam()
        param.type = 1
        param.sign = OkHttpUtils.getMapParams(param)

        val retrofit = OkHttpUtils.buildRetrofit().create(ApiService.User::class.java)
        val postMap = CommonUtils.getPostMap(param)
        getData(retrofit.getNowVersion(postMap),object : OnHandleListener<ApiResult<VersionResult>> {
            override fun onSuccess(result: ApiResult<VersionResult>) {
                // data is checked for null here, so a success result without data makes no
                // getVersion call instead of throwing.
                if(getView()!=null&&result.data!=null){
                    getView()!!.getVersion(result.data!!)
                }
            }

            override fun onError(code: String, message: String) {
            }

            override fun onNetError() {
            }

            override fun onRequestFinish(isSuccess: Boolean) {
                if(getView()!=null){
                    getView()!!.showLoading(false)
                }
            }
        })
    }


    /**
     * 意见反馈feedback
     */
    fun feedback(name:String,mobile:String,content:String){
        // name, mobile and content are passed through as given, with no checks. The sign must be
        // taken after all four fields are set so that they are covered by it.
        val param = FeedBackParam()
        param.user_id = MyApplication.getMUserId()
        param.name = name
        param.mobile = mobile
        param.content = content
        param.sign = OkHttpUtils.getMapParams(param)


        if(getView()!=null){
            getView()!!.showLoading(true)
        }

        // Feedback goes to ApiService.Platform, not ApiService.User like the version check.
        val retrofit = OkHttpUtils.buildRetrofit().create(ApiService.Platform::class.java)
        val postMap = CommonUtils.getPostMap(param)
        getData(retrofit.feedback(postMap),object : OnHandleListener<ApiResult<Any?>> {
            override fun onSuccess(result: ApiResult<Any?>) {
                if(getView()!=null){
                    getView()!!.feedback()
                }
            }

            override fun onError(code: String, message: String) {
            }

            override fun onNetError() {
            }

            // The loading indicator is hidden here whatever the outcome, since onError and
            // onNetError make no view calls.
            override fun onRequestFinish(isSuccess: Boolean) {
                if(getView()!=null){
                    getView()!!.showLoading(false)
                }

            }
        })



    }
}
