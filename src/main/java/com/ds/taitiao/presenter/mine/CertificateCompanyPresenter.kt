/*
 * Loads and edits a user's company certification. imgPath holds the license image path, filled
 * either from the server's company_pic on load or from the picker's first item. submitChange
 * checks the form fields and imgPath, uploads that image through FileUploadUtils, and once the
 * upload returns URLs posts the whole param to user/companyAuthEdit. The loading indicator goes on
 * when the upload starts and off when the upload fails or the edit request finishes; the screen
 * closes only after a successful edit.
 */
package com.ds.taitiao.presenter.mine

import android.text.TextUtils
import com.ds.taitiao.R
import com.ds.taitiao.callback.FileUploadCallback
import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.modeview.mine.ICertificateCompanyActivity
import com.ds.taitiao.param.mine.CertificateCompanyParam
import com.ds.taitiao.param.mine.UserParam
import com.ds.taitiao.presenter.BasePresenter
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.result.mine.CompanyCertificateResult
import com.ds.taitiao.util.FileUploadUtils
import com.ds.taitiao.util.OkHttpUtils
import com.ds.taitiao.util.ToastUtil
import com.luck.picture.lib.entity.LocalMedia

class CertificateCompanyPresenter : BasePresenter<ICertificateCompanyActivity>() {

    /**
     * This may hold a server value or a local file path; submitChange uploads whatever is here, so
     * a value loaded from the server also goes through the upload step.
     */
    private var imgPath: String? = null

    fun loadCertificateInfo(userId: Long) {
        view?.showLoading(true)

        val param = UserParam(userId)
        param.sign = CommonUtils.getMapParams(param)

        getData(
            OkHttpUtils.buildRetrofit()
                .create(ApiService.User::class.java)
                .getCompanyAuthDetail(CommonUtils.getPostMap(param)),
            object : OnHandleListener<ApiResult<CompanyCertificateResult>> {
                override fun onSuccess(result: ApiResult<CompanyCertificateResult>) {
                    view?.apply {
                        if (result.data != null) {
                            if (result.data!!.user != null) {
                                setCertificateInfo(result.data!!.user!!)
                                // imgPath is set inside view?.apply, so it stays unchanged if the
                                // view is already null.
                                imgPath = result.data!!.user!!.company_pic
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

                override fun onNetError() {
                    ToastUtil.show(R.string.network_error)
                }
            }
        )
    }

    /**
     * The checks stop at the first failure, so only one toast appears; with an empty name and an
     * empty idNum, only the name prompt shows. TextUtils.isEmpty treats null and "" as empty but
     * accepts whitespace, unlike the isNullOrBlank check on imgPath.
     */
    fun submitChange(userId: Long, name: String?, idNum: String?, represent: String?) {
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show("请输入企业名称")
            return
        }
        if (TextUtils.isEmpty(idNum)) {
            ToastUtil.show("请输入企业证件号")
            return
        }
        if (TextUtils.isEmpty(represent)) {
            ToastUtil.show("请输入法人代表")
            return
        }
        if (imgPath.isNullOrBlank()) {
            ToastUtil.show("请上传企业执照")
            return
        }

        val param = CertificateCompanyParam()
        param.user_id = userId
        // These !! cannot throw, since isEmpty already returned for null. Name and representative
        // are trimmed, but idNum is passed without trimming.
        param.company_name = name!!.trim()
        param.card_code = idNum!!.toString()
        param.corporate = represent!!.trim()

        uploadImage(imgPath!!, param)
    }

    /**
     * An empty list leaves imgPath and the view unchanged, and only the first item is used.
     */
    fun handleImagesResult(localMediaList: List<LocalMedia>) {
        if (localMediaList.isNotEmpty()) {
            val media = localMediaList[0]
            // A compressed path wins over a cut path, which wins over the original; a cropped
            // image that was then compressed uses compressPath.
            imgPath = when {
                media.isCompressed -> media.compressPath
                media.isCut -> media.cutPath
                else -> media.path
            }
            view?.setCardImage(imgPath)
        }
    }

    private fun uploadImage(path: String, param: CertificateCompanyParam) {
        view?.showLoading(true)
        FileUploadUtils.uploadFile(path, FileUploadUtils.FILE_TYPE_IMAGE, object : FileUploadCallback {
            // The returned urls string is stored as is, and signing happens later, so it becomes
            // part of the signed request.
            override fun onFileUploadDone(urls: String) {
                param.company_pic = urls
                uploadCertificateInfo(param)
            }

            override fun onFileUploadFailed(errorMsg: String) {
                // After a failed upload the loading indicator is hidden, no message is shown and
                // the edit request is not sent.
                view?.showLoading(false)
            }
        })
    }

    private fun uploadCertificateInfo(param: CertificateCompanyParam) {
        // The signature is made here, not in submitChange, because company_pic is only known once
        // the upload finishes.
        param.sign = CommonUtils.getMapParams(param)

        getData(
            OkHttpUtils.buildRetrofit()
                .create(ApiService.Common::class.java)
                .postData("user/companyAuthEdit", CommonUtils.getPostMap(param)),
            object : OnHandleListener<ApiResult<Any>> {
                override fun onSuccess(result: ApiResult<Any>) {
                    ToastUtil.show("提交成功")
                    // The screen closes only on success; on an error the toast shows and the form
                    // stays open for another try.
                    view?.finishSelf()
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
