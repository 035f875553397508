/*
 * Loads the logged-in user's certificate info and hands the user record to the view. The loading
 * indicator is shown before the request and hidden in onRequestFinish. Server errors appear as a
 * toast, while network errors show nothing. The view receives nothing when data or its user is
 * null.
 */
package com.ds.taitiao.presenter.mine

import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.modeview.mine.ICertificateActivity
import com.ds.taitiao.param.mine.UserParam
import com.ds.taitiao.presenter.BasePresenter
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.result.mine.CertificateInfoResult
import com.ds.taitiao.util.OkHttpUtils
import com.ds.taitiao.util.ToastUtil

class CertificateActivityPresenter : BasePresenter<ICertificateActivity>() {
    fun loadCertificateInfo() {
        view?.showLoading(true)

        // The sign is computed only after the user id is set in the constructor, so the signature
        // is built from the full parameter set.
        val param = UserParam(MyApplication.getLoginUserId())
        param.sign = CommonUtils.getMapParams(param)

        getData(
            OkHttpUtils.buildRetrofit()
                .create(ApiService.User::class.java)
                .getCertificateInfo(CommonUtils.getPostMap(param)),
            object : OnHandleListener<ApiResult<CertificateInfoResult>> {
                override fun onSuccess(result: ApiResult<CertificateInfoResult>) {
                    // When the view is null the whole result is dropped, including the null checks
                    // below.
                    view?.apply {
                        if (result.data != null) {
                            if (result.data!!.user != null) {
                                setCertificateInfo(result.data!!.user!!)
                            }
                        }
                    }
                }

                override fun onRequestFinish(isSuccess: Boolean) {
                    view?.showLoading(false)
                }

                override fun onError(code: String, message: String) {
                    ToastUtil.show(message)
                }

                // A network failure shows no message here.
                override fun onNetError() {
                }
            }
        )
    }
}
