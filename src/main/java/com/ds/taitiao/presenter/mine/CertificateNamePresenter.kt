/*
 * Drives the real-name screen. loadAuthDetail fills imgPaths with the three stored ID photos, and
 * handleImagesResult overwrites one slot with a picked photo. submitChange checks the name, the ID
 * number and all three slots, uploads the photos and then submits. imgPaths, keyed by the view's
 * slot constants, is the state these calls share. The loading raised before the upload is lowered
 * on upload failure, on an answer with fewer than three parts, or when the submit ends.
 */
package com.ds.taitiao.presenter.mine

import android.text.TextUtils
import com.ds.taitiao.R
import com.ds.taitiao.callback.FileUploadCallback
import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.common.ApiConstants
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.common.Constants
import com.ds.taitiao.modeview.mine.ICertificateNameActivity
import com.ds.taitiao.param.mine.CertificateNameParam
import com.ds.taitiao.param.mine.UserParam
import com.ds.taitiao.presenter.BasePresenter
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.result.mine.NameCertificateResult
import com.ds.taitiao.util.FileUploadUtils
import com.ds.taitiao.util.OkHttpUtils
import com.ds.taitiao.util.ToastUtil
import com.luck.picture.lib.entity.LocalMedia

/**
 * 实名认证: loads the stored certificate, takes the three ID photos, uploads them and submits.
 */
class CertificateNamePresenter : BasePresenter<ICertificateNameActivity>() {

    /**
     * The photos by slot (CARD_UP, CARD_DOWN, CAR_UP_WITH_PEOPLE): a picked local path or the URL
     * loaded from the server.
     */
    private val imgPaths = mutableMapOf<Int, String?>()

    /**
     * userId may be null and is passed as it is to UserParam.
     */
    fun loadAuthDetail(userId: Long?) {
        val param = UserParam(userId)
        param.sign = CommonUtils.getMapParams(param)
        getData(
            OkHttpUtils.buildRetrofit()
                .create(ApiService.User::class.java)
                .getAuthDetail(CommonUtils.getPostMap(param)),
            object : OnHandleListener<ApiResult<NameCertificateResult>> {
                override fun onSuccess(result: ApiResult<NameCertificateResult>) {
                    // A null photo field is stored as null and later fails the submit check, so
                    // the user must pick that photo.
                    result.data?.user?.let {
                        imgPaths[ICertificateNameActivity.CARD_UP] = it.id_front
                        imgPaths[ICertificateNameActivity.CARD_DOWN] = it.id_back
                        imgPaths[ICertificateNameActivity.CAR_UP_WITH_PEOPLE] = it.hand_hold
                        view?.setDetail(it)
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

    /**
     * picType selects the slot. Only the three ICertificateNameActivity constants are read back by
     * submitChange.
     */
    fun handleImagesResult(localMediaList: List<LocalMedia>, picType: Int) {
        if (localMediaList.isNotEmpty()) {
            val media = localMediaList[0]
            // Same preference as the job certificate: compressed, then cropped, then original
            // path.
            val path = when {
                media.isCompressed -> media.compressPath
                media.isCut -> media.cutPath
                else -> media.path
            }
            // Replaces whatever URL or path the slot held, so only the newest pick is uploaded.
            imgPaths[picType] = path
            view?.setCardPic(path, picType)
        }
    }

    fun submitChange(userId: Long, name: String, idNum: String) {
        // Trimming rejects a name made only of spaces, and the trimmed value is what gets sent.
        if (TextUtils.isEmpty(name.trim())) {
            ToastUtil.show("请输入真实姓名")
            return
        }
        if (TextUtils.isEmpty(idNum.trim())) {
            ToastUtil.show("请输入身份证号")
            return
        }
        val front = imgPaths[ICertificateNameActivity.CARD_UP]
        val back = imgPaths[ICertificateNameActivity.CARD_DOWN]
        val hand = imgPaths[ICertificateNameActivity.CAR_UP_WITH_PEOPLE]
        // If any one of the three slots is missing or blank, nothing is uploaded.
        if (front.isNullOrBlank() || back.isNullOrBlank() || hand.isNullOrBlank()) {
            ToastUtil.show("请上传身份证照片")
            return
        }
        val param = CertificateNameParam()
        param.user_id = userId
        param.real_name = name.trim()
        param.id_code = idNum.trim()
        // Raised before the upload, so the indicator spans the upload and the submit.
        view?.showLoading(true)
        // Uploaded in this order (URLs already loaded pass through), so the joined answer splits
        // back into front, back and hand-held.
        FileUploadUtils.uploadFiles(listOf(front!!, back!!, hand!!), object : FileUploadCallback {
            override fun onFileUploadDone(urls: String) {
                // The joined answer is split on Constants.SEPARATOR. For example, an answer with
                // only two parts gives a list of size 2 and stops below; parts after the third are
                // ignored.
                val list = urls.split(Constants.SEPARATOR)
                if (list.size < 3) {
                    view?.showLoading(false)
                    ToastUtil.show("图片上传失败")
                    return
                }
                param.id_front = list[0]
                param.id_back = list[1]
                param.hand_hold = list[2]
                // submit runs only once all three photo fields are set, since the sign is computed
                // there.
                submit(param)
            }

            override fun onFileUploadFailed(errorMsg: String) {
                // Lowers the loading, because submit never runs after a failed upload.
                view?.showLoading(false)
            }
        })
    }

    private fun submit(param: CertificateNameParam) {
        // Signed after the upload set the three photos.
        param.sign = CommonUtils.getMapParams(param)
        getData(
            OkHttpUtils.buildRetrofit()
                .create(ApiService.Common::class.java)
                .postData(ApiConstants.USER_AUT_EDIT, CommonUtils.getPostMap(param)),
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
