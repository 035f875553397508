/*
 * Drives the job-certificate screen. loadCertificateInfo fetches the stored certificate and keeps
 * its job_pic in imgPath. handleImagesResult replaces imgPath with a picked photo, and
 * submitChange uploads that image and then submits it. imgPath is the only state shared by these
 * steps, so a submit with neither a loaded nor a picked image stops at a prompt. The loading
 * raised before the upload is lowered by an upload failure or when the submit request ends.
 */
package com.ds.taitiao.presenter.mine

import com.ds.taitiao.R
import com.ds.taitiao.callback.FileUploadCallback
import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.common.ApiConstants
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.modeview.mine.ICertificateJobActivity
import com.ds.taitiao.param.mine.CertificateJobParam
import com.ds.taitiao.param.mine.UserParam
import com.ds.taitiao.presenter.BasePresenter
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.result.mine.JobCertificateResult
import com.ds.taitiao.util.FileUploadUtils
import com.ds.taitiao.util.OkHttpUtils
import com.ds.taitiao.util.ToastUtil
import com.luck.picture.lib.entity.LocalMedia

/**
 * 职业认证: loads the stored certificate, takes one picked photo, uploads it and submits.
 */
class CertificateJobPresenter : BasePresenter<ICertificateJobActivity>() {

    /**
     * The picked photo's local path, or the job_pic loaded from the server.
     */
    private var imgPath: String? = null

    /**
     * Uses getData's default, so the view's loading shows while the details load.
     */
    fun loadCertificateInfo(userId: Long) {
        val param = UserParam(userId)
        param.sign = CommonUtils.getMapParams(param)
        getData(
            OkHttpUtils.buildRetrofit()
                .create(ApiService.User::class.java)
                .getJobAuthDetail(CommonUtils.getPostMap(param)),
            object : OnHandleListener<ApiResult<JobCertificateResult>> {
                override fun onSuccess(result: ApiResult<JobCertificateResult>) {
                    // If user is missing nothing changes, and imgPath keeps whatever it held
                    // before.
                    result.data?.user?.let {
                        imgPath = it.job_pic
                        view?.setCertificateInfo(it)
                    }
                }

                override fun onRequestFinish(isSuccess: Boolean) {
                }

                override fun onError(code: String, message: String) {
                    ToastUtil.show(message)
                }

                override fun onNetError() {
                    ToastUtil.show(R.string.network_error)
                }
            }
        )
    }

    fun handleImagesResult(localMediaList: List<LocalMedia>) {
        // An empty list, as when the picker returns nothing, leaves the current image untouched.
        if (localMediaList.isNotEmpty()) {
            val media = localMediaList[0]
            // Prefers the compressed file, then the cropped one, then the original. For example, a
            // photo that is both cropped and compressed yields compressPath.
            imgPath = when {
                media.isCompressed -> media.compressPath
                media.isCut -> media.cutPath
                else -> media.path
            }
            view?.setCardImage(imgPath)
        }
    }

    fun submitChange(userId: Long) {
        // isNullOrBlank also rejects a path that is only whitespace.
        if (imgPath.isNullOrBlank()) {
            ToastUtil.show("请上传职业证明")
            return
        }
        val param = CertificateJobParam()
        param.user_id = userId
        // Raised before the upload so the indicator covers both the upload and the submit that
        // follows it.
        view?.showLoading(true)
        // A loaded URL is handed back as it is; a local file is uploaded first.
        FileUploadUtils.uploadFile(imgPath!!, FileUploadUtils.FILE_TYPE_IMAGE, object : FileUploadCallback {
            override fun onFileUploadDone(urls: String) {
                // The uploader's answer becomes job_pic before submit computes the sign.
                param.job_pic = urls
                submit(param)
            }

            override fun onFileUploadFailed(errorMsg: String) {
                // The submit never runs after a failed upload, so the loading is lowered here.
                view?.showLoading(false)
                ToastUtil.show(errorMsg)
            }
        })
    }

    private fun submit(param: CertificateJobParam) {
        // Signed after the upload set job_pic.
        param.sign = CommonUtils.getMapParams(param)
        getData(
            OkHttpUtils.buildRetrofit()
                .create(ApiService.Common::class.java)
                .postData(ApiConstants.USER_JOB_AUTH_EDIT, CommonUtils.getPostMap(param)),
            object : OnHandleListener<ApiResult<Any>> {
                override fun onSuccess(result: ApiResult<Any>) {
                    ToastUtil.show("提交成功")
                    // The screen closes only after the server accepts the submit.
                    view?.finishSelf()
                }

                override fun onRequestFinish(isSuccess: Boolean) {
                    // Lowers the loading raised in submitChange, whether the submit succeeded or
                    // not.
                    view?.showLoading(false)
                }

                override fun onError(code: String, message: String) {
                    ToastUtil.show(message)
                }

                override fun onNetError() {
                    ToastUtil.show(R.string.network_error)
                }
            }
        )
    }
}
