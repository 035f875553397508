/*
 * Fetches the current user's cart contents and adds goods to the cart, each through a signed POST
 * built from a CartParam. Both calls read the user id from MyApplication.mUserInfo at call time,
 * so that user info must already be loaded. getShopsListInCart shows the loading state before the
 * request and clears it, along with the refresh indicator, when the request finishes.
 * insertShopCart reports back only on success, passing the caller's list position and quantity so
 * the view can update that row.
 */
package com.ds.taitiao.presenter.mine

import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.modeview.mine.GetCartListView
import com.ds.taitiao.param.mine.CartParam
import com.ds.taitiao.presenter.BasePresenter
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.result.mine.CartListResult
import com.ds.taitiao.util.OkHttpUtils

class CartPresenter : BasePresenter<GetCartListView>() {

    fun getShopsListInCart() {
        view?.showLoading(true)
        val param = CartParam()
        param.user_id = MyApplication.mUserInfo.userinfo.id
        param.sign = CommonUtils.getMapParams(param)
        getData(
            OkHttpUtils.buildRetrofit().create(ApiService.Cart::class.java).getShopsListInCart(CommonUtils.getPostMap(param)),
            object : OnHandleListener<ApiResult<CartListResult>> {
                override fun onSuccess(result: ApiResult<CartListResult>) {
                   // result.data is handed over unchecked, so the view receives null when the
                   // response carries no data.
                   view?.getShopsListInCart(result.data)

                }

                override fun onRequestFinish(isSuccess: Boolean) {
                    view?.apply {
                        showLoading(false)
                        finishRefresh()
                    }
                }

                // Server errors give no message here; the user only sees the loading state end in
                // onRequestFinish.
                override fun onError(code: String, message: String) {
                }

                override fun onNetError() {
                }
            })
    }

    fun insertShopCart(id:String ,num:Int,position:Int){
        val param = CartParam()
        param.user_id = MyApplication.mUserInfo.userinfo.id
        param.goods_id=id
        param.num=num
        param.sign = CommonUtils.getMapParams(param)
        getData(
            OkHttpUtils.buildRetrofit().create(ApiService.Cart::class.java).insertShopCart(CommonUtils.getPostMap(param)),
            object : OnHandleListener<ApiResult<Any>> {
                override fun onSuccess(result: ApiResult<Any>) {
                    // position is never sent to the server; it is only echoed back so the view
                    // knows which row changed.
                    view?.insertShopCart(position,num)
                }

                override fun onRequestFinish(isSuccess: Boolean) {
                }

                // A failed insert gives no feedback and leaves the view unchanged.
                override fun onError(code: String, message: String) {
                }

                override fun onNetError() {
                }
            })

    }


}
