/*
 * Loads the courier name, tracking code and progress steps for one order and passes them to the
 * view. A missing or non-positive order id shows a toast and sends no request. showDialog decides
 * whether a loading dialog appears, and the pull-to-refresh indicator is finished whenever the
 * request ends.
 */
package com.ds.taitiao.presenter.mine

import com.ds.taitiao.R
import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.modeview.mine.IExpressActivity
import com.ds.taitiao.param.order.OrderParam
import com.ds.taitiao.presenter.BasePresenter
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.result.mine.ExpressResult
import com.ds.taitiao.util.OkHttpUtils
import com.ds.taitiao.util.ToastUtil

class ExpressPresenter : BasePresenter<IExpressActivity>(){

	fun loadExpressData(orderId: Long?, showDialog: Boolean = false) {
		if (orderId != null && orderId > 0) {
			val param = OrderParam()
			param.order_id = orderId
			param.sign = CommonUtils.getMapParams(param)
			// With the default showDialog of false, this call hides the dialog rather than showing
			// it.
			view?.showLoading(showDialog)
			val orderRequest = OkHttpUtils.buildRetrofit().create(ApiService.Order::class.java)
			val map = CommonUtils.getPostMap(param)
			getData(orderRequest.getExpressDetail(map), object : OnHandleListener<ApiResult<ExpressResult>> {
				override fun onRequestFinish(isSuccess: Boolean) {
					// An unsuccessful finish shows a connection-failure toast; both indicators are
					// then cleared on every finish.
					if (!isSuccess) {
						ToastUtil.show("网络连接失败")
					}
					view?.showLoading(false)
					view?.finishRefresh()
				}

				override fun onSuccess(result: ApiResult<ExpressResult>) {
					val orderResult = result.data
					if (view != null && orderResult != null) {
						view?.setExpressInfo(orderResult.express_name, orderResult.express_code)
						val temp = orderResult.expressList
						// A null expressList reaches the view as null; otherwise the view gets a
						// mutable copy.
						view?.setExpressProccess(temp?.toMutableList())
					}
				}

				override fun onError(code: String, message: String) {
					ToastUtil.show(message)
				}

				override fun onNetError() {
					ToastUtil.show(R.string.network_error)
				}
			})
		} else {
			ToastUtil.show("物流信息获取失败")
		}
	}
	
}
