/*
 * Loads the logged-in user's balance records one batch at a time and pushes them to the view. A
 * refresh resets the offset and replaces the list, while a normal call appends to it. The page
 * field grows by the number of records received, so it works as a record offset rather than a page
 * index. haveMore, taken from the response, decides whether the view keeps load-more enabled.
 */
package com.ds.taitiao.presenter.mine

import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.common.ApiConstants
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.modeview.mine.IBalanceDetailActivity
import com.ds.taitiao.param.mine.GetBalanceListParam
import com.ds.taitiao.presenter.BasePresenter
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.result.mine.BalanceListResult
import com.ds.taitiao.util.OkHttpUtils
import com.ds.taitiao.util.ToastUtil

/**
 * 余额明细的Presenter
 */
class BalanceDetailPresenter : BasePresenter<IBalanceDetailActivity>() {
    private var page: Int = 0
    private var haveMore = false

    /**
     * A call without isRefresh reuses the offset left by the previous successful response, so a
     * load-more only makes sense after an earlier load.
     */
    fun loadBalanceList(isRefresh: Boolean = false) {
        if (isRefresh) {
            page = 0
            haveMore = false
        }
        val param = GetBalanceListParam()
        param.user_id = MyApplication.getLoginUserId()
        param.page = page
        param.sign = CommonUtils.getMapParams(param)
        getData(
            OkHttpUtils.buildRetrofit().create(ApiService.User::class.java).getBalanceList(CommonUtils.getPostMap(param)),
            object : OnHandleListener<ApiResult<BalanceListResult>> {
                override fun onSuccess(result: ApiResult<BalanceListResult>) {
                    if (result.data != null) {
                        if (result.data!!.user_balances != null) {
                            view?.apply {
                                if (isRefresh) {
                                    setBalanceListData(result.data!!.user_balances)
                                } else {
                                    addBalanceData(result.data!!.user_balances)
                                }
                            }
                            // Example: starting at page 0 with 20 records returned, the next
                            // load-more sends page 20.
                            page += result.data!!.user_balances!!.size
                        }
                        // This runs even when user_balances is null, but only if data is non-null;
                        // a null data leaves haveMore and the load-more setting as they were.
                        haveMore = result.data!!.have_more == ApiConstants.HAVE_MORE
                        view?.setEnableLoadMore(haveMore)
                    }
                }

                // isSuccess is ignored, so the refresh indicator is stopped the same way for
                // either outcome.
                override fun onRequestFinish(isSuccess: Boolean) {
                    view?.finishRefresh()
                }

                override fun onError(code: String, message: String) {
                    ToastUtil.show(message)
                }

                override fun onNetError() {
                }
            })
    }

}
