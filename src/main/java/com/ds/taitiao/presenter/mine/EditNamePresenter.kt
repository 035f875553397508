/*
 * Checks that a circle name was entered, then posts it with the logged-in user id to
 * user/createSocial and, on success, hands the name back to the view through finishSelf.
 */
package com.ds.taitiao.presenter.mine

import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.modeview.mine.IEditNameActivity
import com.ds.taitiao.param.mine.CreateSocialParam
import com.ds.taitiao.presenter.BasePresenter
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.util.OkHttpUtils
import com.ds.taitiao.util.ToastUtil

class EditNamePresenter : BasePresenter<IEditNameActivity>(){

	fun makeNewCircle(name:String?){
		// A null or empty name only shows a toast and returns, before the loading indicator or any
		// request.
		if(name.isNullOrEmpty()){
			ToastUtil.show("请输入圈子名称")
			return
		}
		view?.showLoading(true)
		val param = CreateSocialParam(MyApplication.getLoginUserId(), name)
		// The sign is set before getPostMap reads the param, so it is in place when the post map
		// is built.
		param.sign = CommonUtils.getMapParams(param)
		val common = OkHttpUtils.buildRetrofit().create(ApiService.Common::class.java)
		val map = CommonUtils.getPostMap(param)
		getData(common.postData("user/createSocial", map),object :OnHandleListener<ApiResult<Any>>{
			override fun onRequestFinish(isSuccess: Boolean) {
				// Hides the loading indicator that was shown before the request.
				view?.showLoading(false)
			}

			override fun onSuccess(result: ApiResult<Any>) {
				ToastUtil.show("创建成功")
				view?.finishSelf(name)
			}

			override fun onNetError() {

			}

			override fun onError(code: String, message: String) {
				ToastUtil.show(message)
			}

		})


	}

	
}
