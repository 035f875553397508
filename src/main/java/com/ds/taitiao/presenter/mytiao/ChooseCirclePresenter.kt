/*
 * Loads the user's own circles page by page and the hot circle list, pushing each into a view of
 * type T so that subclasses such as AddCirclePresenter can reuse both loaders. The paging state
 * lives in two public fields that only loadMySocialList updates: myPage is the offset sent with
 * the next request and haveMoreMySocial gates further calls. Both loaders show loading before the
 * request and clear it in the listener callbacks, passing the server message on error.
 */
package com.ds.taitiao.presenter.mytiao

import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.common.ApiConstants
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.BaseParam
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.modeview.mytiao.IChooseCircleView
import com.ds.taitiao.param.GetSocialParam as GetMySocialParam
import com.ds.taitiao.presenter.BasePresenter
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.result.SocialListResult
import com.ds.taitiao.util.OkHttpUtils

open class ChooseCirclePresenter<T: IChooseCircleView> : BasePresenter<T>() {

    /**
     * Offset for the next my-circle request. It grows by the number of items received, not by one,
     * and a refresh puts it back to ApiConstants.START_PAGE.
     */
    var myPage = ApiConstants.START_PAGE
    var haveMoreMySocial = true

    /**
     * 加载我的圈子列表
     */
    fun loadMySocialList(isRefresh: Boolean) {
        // Once the server has reported no more items, every call returns here, a refresh included,
        // until haveMoreMySocial is set true again from outside.
        if (!haveMoreMySocial) return
        if (view != null) view!!.showLoading(true)
        val param = GetMySocialParam()
        param.user_id = MyApplication.getLoginUserId()
        if (isRefresh) myPage = ApiConstants.START_PAGE
        param.page = myPage
        param.sign = CommonUtils.getMapParams(param)
        val service = OkHttpUtils.buildRetrofit().create(ApiService.User::class.java)
        val observable = service.getMySocial(CommonUtils.getPostMap(param))
        getData(observable, object : OnHandleListener<ApiResult<SocialListResult>>{
            override fun onSuccess(result: ApiResult<SocialListResult>) {
                if (view != null && result.data != null) view!!.setMySocialList(result.data!!.socials)
                // A response with no data counts as the end of the list. For example, a page with
                // 20 socials and have_more equal to HAVE_MORE moves myPage forward by 20, while on
                // the last page it stays where it is.
                haveMoreMySocial = result.data != null && result.data!!.have_more == ApiConstants.HAVE_MORE
                if (result.data != null && result.data!!.socials != null)
                    myPage += if (haveMoreMySocial) result.data!!.socials!!.size else 0
            }

            override fun onError(code: String, message: String) {
                if (view != null) view!!.showLoading(false, message)
            }

            override fun onRequestFinish(isSuccess: Boolean) {
                if (view != null) view!!.showLoading(false)
            }

            override fun onNetError() {
                if (view != null) view!!.showLoading(false)
            }

        })
    }

    /**
     * 加载热门圈子列表
     */
    fun loadHotSocialList() {
        if (view != null) view!!.showLoading(true)
        val param = BaseParam()
        param.sign = CommonUtils.getMapParams(param)
        val service = OkHttpUtils.buildRetrofit().create(ApiService.MyTiao::class.java)
        val observable = service.getHotSocial(CommonUtils.getPostMap(param))
        getData(observable, object : OnHandleListener<ApiResult<SocialListResult>>{
            override fun onSuccess(result: ApiResult<SocialListResult>) {
                // socials may be null here and is passed on to the view unchanged.
                if (view != null) view!!.setHotKeyList(result.data?.socials)
            }

            override fun onError(code: String, message: String) {
                if (view != null) view!!.showLoading(false, message)
            }

            override fun onRequestFinish(isSuccess: Boolean) {
                if (view != null) view!!.showLoading(false)
            }

            override fun onNetError() {

            }

        })
    }
}
