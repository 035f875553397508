/*
 * Loads a user's circles page by page and pushes them into the circle list view. The page offset
 * and the haveMore flag are public, so the owning screen can read whether more data exists. The
 * view is never told that directly. Each reply either replaces the list or is appended to it, and
 * the offset then moves forward by the reply's size.
 */
package com.ds.taitiao.presenter.mine

import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.common.ApiConstants
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.modeview.mine.ISocialFragment
import com.ds.taitiao.param.GetSocialParam as GetMySocialParam
import com.ds.taitiao.presenter.BasePresenter
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.result.mine.MyCircleListResult
import com.ds.taitiao.util.OkHttpUtils
import com.ds.taitiao.util.ToastUtil

class MySocialFragmentPresenter : BasePresenter<ISocialFragment>(){
    var page: Int = 0
    var haveMore: Boolean = false
    fun loadMyCircles(userId: Long, isRefresh: Boolean){
        // A refresh resets the offset to the first item. It does not clear the view; the reply
        // does that through setCircleList.
        if (isRefresh){
            page = 0
            haveMore = false
        }
        val param = GetMySocialParam()
        param.user_id = userId
        param.page = page
        param.sign = CommonUtils.getMapParams(param)
        val userApi = OkHttpUtils.buildRetrofit().create(ApiService.User::class.java)
        getData(userApi.getMyCircleList(CommonUtils.getPostMap(param)), object : OnHandleListener<ApiResult<MyCircleListResult>>{
            override fun onSuccess(result: ApiResult<MyCircleListResult>) {
                if (getView() != null && result.data != null){
                    if (result.data!!.socials != null){
                        // The isRefresh value captured from this call, not the offset, decides
                        // between replacing and appending.
                        if (isRefresh){
                            getView()!!.setCircleList(result.data!!.socials)
                        }else{
                            getView()!!.addCircleList(result.data!!.socials!!)
                        }
                        // Every non-null list moves the offset, even an empty or final one. A
                        // refresh that returns 20 circles leaves page at 20, and the next call
                        // asks from 20.
                        page += result.data!!.socials!!.size
                    }
                    // haveMore is updated even when socials is null, as long as data came back. It
                    // stays only in this field.
                    haveMore = result.data!!.have_more == ApiConstants.HAVE_MORE
                }
            }

            override fun onError(code: String, message: String) {
                ToastUtil.show(message)
            }

            override fun onRequestFinish(isSuccess: Boolean) {
                getView()?.finishRefresh()
            }

            override fun onNetError() {
            }

        })
    }
}
