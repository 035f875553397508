/*
 * Pages through the logged-in user's points records and passes them to the view. page is sent with
 * each request and grows by the number of records received, while haveMore copies the server's
 * have_more flag and turns load-more on or off. A refresh resets both values before the request
 * and replaces the shown list; any other call appends to it.
 */
package com.ds.taitiao.presenter.mine

import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.common.ApiConstants
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.modeview.mine.IIntegralActivity
import com.ds.taitiao.param.mine.GetPointsparam
import com.ds.taitiao.presenter.BasePresenter
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.result.mine.IntegralResult
import com.ds.taitiao.util.OkHttpUtils
import com.ds.taitiao.util.ToastUtil

class IntegralActivityPresenter : BasePresenter<IIntegralActivity>() {
    /**
     * Works as a record offset: after a refresh that returns 20 records, the next call sends 20.
     */
    var page = 0
    var haveMore: Boolean = false
    fun loadIntegral(isRefresh: Boolean = false) {
        // The reset happens before the param is built, so a refresh always requests page 0.
        if (isRefresh) {
            page = 0
            haveMore = false
        }
        val getPointsparam = GetPointsparam()
        getPointsparam.user_id = MyApplication.getLoginUserId()
        getPointsparam.page = page
        getPointsparam.sign = CommonUtils.getMapParams(getPointsparam)
        val userRequest = OkHttpUtils.buildRetrofit().create(ApiService.User::class.java)
        val map = CommonUtils.getPostMap(getPointsparam)

        getData(userRequest.getUserPoints(map), object : OnHandleListener<ApiResult<IntegralResult>> {
            override fun onRequestFinish(isSuccess: Boolean) {
                // The refresh indicator is finished on every finish, whether the request succeeded
                // or not.
                view?.finishRefresh()

            }

            override fun onSuccess(result: ApiResult<IntegralResult>) {
                val apiData = result.data
                if (view != null && apiData != null) {
                    view?.setTotal(apiData.total_point)
                    val pointList = apiData.points
                    // A null list leaves page and the shown list unchanged, while the total and
                    // haveMore are still updated.
                    if(pointList != null) {
                        if (isRefresh) {
                            view?.setListData(pointList)
                        } else {
                            view?.addListData(pointList)
                        }
                        page += pointList.size
                    }
                    // Any value other than ApiConstants.HAVE_MORE turns load-more off.
                    haveMore = apiData.have_more == ApiConstants.HAVE_MORE
                    view?.enableLoadMore(haveMore)
                }
            }

            override fun onError(code: String, message: String) {
                ToastUtil.show(message)
            }

            override fun onNetError() {
            }
        })
    }
}
