/*
 * Fetches a page of product comments using a BasePageParam built by the caller. It signs the
 * param, posts it to the Market API and passes the parsed CommentListResult to GetCommentListView,
 * showing loading before the call and hiding it afterwards.
 */
package com.ds.taitiao.presenter.home

import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.modeview.GetCommentListView
import com.ds.taitiao.param.BasePageParam
import com.ds.taitiao.presenter.BasePresenter
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.result.CommentListResult
import com.ds.taitiao.util.OkHttpUtils

/**
 * 商品评论列表
 */
class  GoodCommentListPresenter : BasePresenter<GetCommentListView>() {
    fun getCommentList(param: BasePageParam){
        if (view != null){
            view!!.showLoading(true)
        }

        // Only the sign is added here, replacing any sign already on the param; every other field
        // comes from the caller.
        param.sign = CommonUtils.getMapParams(param)

        val service = OkHttpUtils.buildRetrofit().create(ApiService.Market::class.java)

        val call = service.getGoodsCommentList(CommonUtils.getPostMap(param))

        getData(call,object :OnHandleListener<ApiResult<CommentListResult>>{
            override fun onSuccess(result: ApiResult<CommentListResult>) {
                if (view !=null&&result.data !=null){
                    view!!.getCommentList(result.data!!)
                }
            }

            override fun onError(code: String, message: String) {
            }

            override fun onNetError() {
            }

            override fun onRequestFinish(isSuccess: Boolean) {
                if (view !=null){
                    view!!.showLoading(false)
                    // Page 0 counts as a refresh, so page 0 closes the refresh indicator while
                    // page 2 closes load-more.
                    if (param.page == 0){
                        view!!.finishRefresh()
                    }else{
                        view!!.finishLoadMore()
                    }
                }
            }

        })
    }
}
