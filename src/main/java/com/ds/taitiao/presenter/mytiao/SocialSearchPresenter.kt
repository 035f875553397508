/*
 * Searches circles by keyword and pages the results into the social fragment view. searchSocial
 * sends a signed request with the login user id, the keyword and page. Its listener replaces or
 * appends the list, then advances page and haveMore for the next load-more call.
 */
package com.ds.taitiao.presenter.mytiao

import com.ds.taitiao.R
import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.common.ApiConstants
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.modeview.mytiao.ISocialFragment
import com.ds.taitiao.param.mytiao.FindSearchParam
import com.ds.taitiao.presenter.BasePresenter
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.result.SocialResult
import com.ds.taitiao.util.OkHttpUtils
import com.ds.taitiao.util.ToastUtil

class SocialSearchPresenter : BasePresenter<ISocialFragment>() {
    /**
     * Offset sent with the next request. It grows by the number of items received, not by one per
     * page, and is reset to 0 on refresh.
     */
    var page = 0
    var haveMore: Boolean = false

    /**
     * 搜索圈子
     *
     * @param keyWord   关键字
     * @param isRefresh 是否刷新
     */
    fun searchSocial(keyWord: String?, isRefresh: Boolean) {
        // A null or empty keyword sends nothing and leaves page and haveMore unchanged, but still
        // stops the refresh and loading indicators.
        if (keyWord == null || keyWord.isEmpty()) {
            ToastUtil.show("请输入搜索内容")
            view?.endRefresh()
            view?.showLoading(false)
            return
        }
        view?.showLoading(true)
        if (isRefresh) {
            page = 0
            haveMore = false
        }

        val param = FindSearchParam(MyApplication.getLoginUserId(), keyWord, page)
        param.sign = CommonUtils.getMapParams(param)
        val api = OkHttpUtils.buildRetrofit().create(ApiService.MyTiao::class.java)
        val post = CommonUtils.getPostMap(param)
        getData(api.searchSocialList(post), object : OnHandleListener<ApiResult<SocialResult>> {
            override fun onSuccess(result: ApiResult<SocialResult>) {
                // The list, page and haveMore only change while a view is attached; if the view
                // has gone, the reply is dropped.
                view?.apply {
                    if (result.data != null && result.data!!.publish != null) {
                        if (isRefresh) {
                            setSocialList(result.data!!.publish!!)
                        } else {
                            addSocialList(result.data!!.publish!!)
                        }

                        // Example: a refresh starts at 0 and a reply of 10 items makes page 10, so
                        // the next load-more asks from 10.
                        page += result.data!!.publish!!.size
                        // A null have_more, or any value other than ApiConstants.HAVE_MORE, turns
                        // load-more off.
                        haveMore = result.data!!.have_more != null && result.data!!.have_more!! == ApiConstants.HAVE_MORE
                    } else {
                        haveMore = false
                        ToastUtil.show(R.string.search_not_found)
                    }
                    setEnableLoadMore(haveMore)
                }
            }

            override fun onNetError() {}

            override fun onError(code: String, message: String) {

            }

            override fun onRequestFinish(isSuccess: Boolean) {
                view?.apply {
                    endRefresh()
                    showLoading(false)
                }
            }
        })
    }
}
