/*
 * Fetches the logged-in user's coupon list and hands it to the ICouponFragment view. getCouponList
 * sends a GetCouponListParam with the user id as a string, type set to 4 and a computed sign.
 * onRequestFinish clears the loading indicator, and non-null data is passed on. Server errors are
 * toasted, and network failures show nothing.
 */
package com.ds.taitiao.presenter.mine

import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.modeview.mine.ICouponFragment
import com.ds.taitiao.param.GetCouponListParam
import com.ds.taitiao.presenter.BasePresenter
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.result.mine.CouponListResult
import com.ds.taitiao.util.OkHttpUtils
import com.ds.taitiao.util.ToastUtil

class CouponFragmentPresenter : BasePresenter<ICouponFragment>() {


    /**
     * 获取我的优惠券列表
     */
    fun getCouponList() {
        view?.showLoading(true)

        val param = GetCouponListParam()
        // Unlike the other presenters, this param takes the user id as a string.
        param.user_id = MyApplication.getLoginUserId().toString()
        param.type = (4)
        param.sign = (CommonUtils.getMapParams(param))

        val call= OkHttpUtils.buildRetrofit().create(ApiService.User::class.java).getCouponList(CommonUtils.getPostMap(param))

        getData(call,object : OnHandleListener<ApiResult<CouponListResult>>{
            override fun onRequestFinish(isSuccess: Boolean) {
                view?.showLoading(false)
            }

            override fun onSuccess(result: ApiResult<CouponListResult>) {
                // Null data leaves the list shown by the view unchanged.
                if (result.data != null) {

                    view?.setCouponList(result.data!!.couponList!!)
                }
            }

            override fun onError(code: String, message: String) {
                ToastUtil.show(message)
            }

            // A network failure leaves the current list in place and shows no message.
            override fun onNetError() {}
        })

    }
}
