/*
 * Runs a keyword friend search for the logged-in user and feeds the results to an
 * IFriendSearchFragment: a refresh replaces the list and a load-more appends to it. Paging state
 * lives in page and haveMore across calls. A refresh resets them before FindSearchParam captures
 * page, and each successful response advances them. Loading and refresh indicators are cleared in
 * onRequestFinish, or directly here when the keyword is empty.
 */
package com.ds.taitiao.presenter.mytiao

import com.ds.taitiao.R
import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.common.ApiConstants
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.modeview.mytiao.IFriendSearchFragment
import com.ds.taitiao.param.mytiao.FindSearchParam
import com.ds.taitiao.presenter.BasePresenter
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.result.FriendSearchResult
import com.ds.taitiao.util.OkHttpUtils
import com.ds.taitiao.util.ToastUtil

class FriendSearchPresenter : BasePresenter<IFriendSearchFragment>() {
    var haveMore = false
    var page = 0

    /**
     * isFriend only selects which not-found message is toasted when the returned list is empty.
     */
    fun searchFriend(keyWord: String?, isRefresh: Boolean, isFriend: Boolean = false) {
        // A null or empty keyword stops here, but clears the indicators itself because no request
        // runs to reach onRequestFinish.
        if (keyWord.isNullOrEmpty()) {
            ToastUtil.show("请输入搜索内容")
            view?.endRefresh()
            view?.showLoading(false)
            return
        }
        if (MyApplication.mUserInfo == null || MyApplication.getLoginUserId()!! <= 0) return

        if (isRefresh) {
            page = 0
            haveMore = false
        }
        val param = FindSearchParam(MyApplication.getLoginUserId(), keyWord, page)
        param.sign = CommonUtils.getMapParams(param)
        getData(OkHttpUtils.buildRetrofit().create(ApiService.MyTiao::class.java).searchFriend(CommonUtils.getPostMap(param)), object : OnHandleListener<ApiResult<FriendSearchResult>> {
            override fun onSuccess(result: ApiResult<FriendSearchResult>) {
                view?.let { v ->
                    if (result.data != null) {
                        if (result.data!!.friends != null) {
                            val friends = result.data!!.friends!!
                            if (friends.isEmpty()) {
                                ToastUtil.show(if (isFriend) R.string.friends_not_found else R.string.search_not_found)
                            }
                            if (isRefresh) {
                                v.setFriendsList(friends)
                            } else {
                                v.addFriends(friends)
                            }
                            haveMore = result.data!!.have_more == ApiConstants.HAVE_MORE
                            // Page is an item offset: a first response with 10 friends makes the
                            // next load-more request start at 10.
                            page += friends.size
                        } else {
                            // Missing data or friends turns load-more off while leaving page and
                            // the shown list as they were.
                            haveMore = false
                        }
                    } else {
                        haveMore = false
                    }
                    v.enableLoadMore(haveMore)
                }
            }

            override fun onError(code: String, message: String) {

            }

            override fun onNetError() {

            }

            override fun onRequestFinish(isSuccess: Boolean) {
                view?.let {
                    it.showLoading(false)
                    it.endRefresh()
                }
            }
        })
    }
}
