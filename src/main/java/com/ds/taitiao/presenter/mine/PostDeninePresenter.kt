/*
 * Loads the user's collection list page by page, using the same request parameters as the
 * published-posts query but with type 2 and a different endpoint. Each reply replaces or extends
 * the view's list according to isRefresh. The item offset in page then moves forward by the
 * reply's size, and the server's have_more flag is forwarded to the view to enable or disable
 * loading more.
 */
package com.ds.taitiao.presenter.mine

import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.common.ApiConstants
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.modeview.mine.IPostDenineActivity
import com.ds.taitiao.param.mine.GetUserSocialParam
import com.ds.taitiao.presenter.BasePresenter
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.result.mine.MyPublishResult
import com.ds.taitiao.util.OkHttpUtils
import com.ds.taitiao.util.ToastUtil

class PostDeninePresenter : BasePresenter<IPostDenineActivity>(){
    private var haveMore = false
    private var page = 0
    /**
     * isRefresh comes first and has a default, so a caller passing only userId must name it, as in
     * loadDataList(userId = id).
     */
    fun loadDataList(isRefresh: Boolean = false, userId: Long){
        if (isRefresh){
            page = 0
            haveMore = false
        }
        val param = GetUserSocialParam()
        param.look_id = userId
        param.user_id = MyApplication.getLoginUserId()
        param.page = page
        // Type 2 separates this request from the type 1 published-posts query that uses the same
        // parameter class.
        param.type = 2
        param.sign = CommonUtils.getMapParams(param)
        val userApi = OkHttpUtils.buildRetrofit().create(ApiService.User::class.java)
        getData(userApi.getCollectionList(CommonUtils.getPostMap(param)), object : OnHandleListener<ApiResult<MyPublishResult>>{

            override fun onSuccess(result: ApiResult<MyPublishResult>) {
                // The view and data are checked once here. Nothing happens if either is missing,
                // and the offset and more-flag stay unchanged.
                if (getView() != null && result.data != null){
                    if (result.data!!.publish != null){
                        if (isRefresh){
                            getView()?.setCollectionListData(result.data!!.publish)
                        }
                        else{
                            getView()?.addCollectionListData(result.data!!.publish)
                        }
                        // The offset grows by every returned list, so a first page of 15 items
                        // makes the next request start at 15.
                        page += result.data!!.publish.size
                    }
                    // The more-flag is refreshed and pushed to the view whenever data is present,
                    // even if the publish list itself was null.
                    haveMore = result.data!!.have_more == ApiConstants.HAVE_MORE
                    getView()!!.setEnableLoasMore(haveMore)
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
