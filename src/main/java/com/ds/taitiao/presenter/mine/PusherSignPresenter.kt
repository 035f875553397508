/*
 * Collects a pusher's real name, ID number, phone and four certificate photos, validates them,
 * uploads the photos and then posts the signed form. Picked photos arrive through
 * handleImagesResult, which stores the chosen local path in picArray by slot and shows it on the
 * view. submitChange validates the fields, requires all four slots and builds a PusherInParam.
 * upImages uploads the paths, maps the returned URLs onto the photo fields and only then calls
 * uploadCertificateInfo to stamp, sign and post to "platform/pusherIn". Loading is switched on
 * before the upload and cleared on upload failure, on an unusable upload result, or when the post
 * finishes.
 */
package com.ds.taitiao.presenter.mine

import android.text.TextUtils
import com.ds.taitiao.R
import com.ds.taitiao.bean.mine.PusherInParam
import com.ds.taitiao.callback.FileUploadCallback
import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.common.Constants
import com.ds.taitiao.modeview.mine.IPusherSignActivity
import com.ds.taitiao.presenter.BasePresenter
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.util.FileUploadUtils
import com.ds.taitiao.util.OkHttpUtils
import com.ds.taitiao.util.RegexUtils
import com.ds.taitiao.util.ToastUtil
import com.luck.picture.lib.entity.LocalMedia
import java.util.Date

class PusherSignPresenter : BasePresenter<IPusherSignActivity>() {

    companion object {
        private const val UP_PIC = 0//身份证正面
        private const val DOWN_PIC = 1//身份证反面
        private const val HAND_PIC = 2//手持身份证
        private const val OTHER = 3//其他证明
    }

    /**
     * Local paths of the four photos, in the order front, back, hand-held and other, where an
     * empty entry means no photo has been picked yet; it must keep four entries because
     * submitChange and savePicPath index slots 0..3 directly.
     */
    var picArray = mutableListOf<String>("", "", "", "")

    /**
     * Checks run in order and stop at the first failure with a single toast, and the `!!` calls
     * below rely on name, idNum and phone having passed the empty checks.
     */
    fun submitChange(userId: Long, name: String?, idNum: String?, phone: String?) {
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show("请输入真实姓名")
            return
        }
        if (TextUtils.isEmpty(idNum)) {
            ToastUtil.show("请输入身份证号")
            return
        }
        if (!RegexUtils.checkIdCard(idNum)) {
            ToastUtil.show("请输入正确的身份证号")
            return
        }
        if (phone.isNullOrBlank()) {
            ToastUtil.show("请输入手机号")
            return
        }
        if (!RegexUtils.checkPhone(phone)) {
            ToastUtil.show("请输入正确手机号")
            return
        }
        if (picArray[0].isBlank()) {
            ToastUtil.show("请上传身份证正面照片")
            return
        }
        if (picArray[1].isBlank()) {
            ToastUtil.show("请上传身份证背面照片")
            return
        }
        if (picArray[2].isBlank()) {
            ToastUtil.show("请上传手持身份证正面照片")
            return
        }
        if (picArray[3].isBlank()) {
            ToastUtil.show("请上传其他证明照片")
            return
        }

        // Trimming happens here, after validation was run on the untrimmed text.
        val param = PusherInParam().apply {
            this.name = name!!.trim()
            id_card = idNum!!.trim()
            user_id = userId
            contact_mobile = phone!!.trim()
        }

        if (!picArray.isNullOrEmpty()) {
            //如果没有其他证明的话，取前三张照片上传
            if (picArray[3].isBlank()) {
                val list = ArrayList<String>()
                (0..2).forEach {
                    list.add(picArray[it])
                }
                upImages(list, param)
            } else {
                upImages(picArray, param)
            }
        }
    }

    /**
     * Only the first picked item is used, and its compressed path is preferred over the cropped
     * path, which is preferred over the original; an empty list changes nothing.
     */
    fun handleImagesResult(localMediaList: List<LocalMedia>, picType: Int) {
        if (localMediaList.isNotEmpty()) {
            val localMedia = localMediaList[0]
            if (localMedia.isCompressed) {
                val url = localMedia.compressPath
                savePicPath(url, picType)
            } else if (localMedia.isCut) {
                val url = localMedia.cutPath
                savePicPath(url, picType)
            } else {
                val url = localMedia.path
                savePicPath(url, picType)
            }
        }
    }

    /**
     * The upload is asynchronous, so param is completed inside the callback and the form is posted
     * only after the upload reports done; returned URLs are assigned by position: 0 front, 1 back,
     * 2 hand-held, and 3 other when present.
     */
    private fun upImages(paths: List<String>, param: PusherInParam) {
        getView()?.showLoading(true)
        FileUploadUtils.uploadFiles(paths,object : FileUploadCallback {
            override fun onFileUploadDone(urls: String) {
                val url = fetchPicUrl(urls)
                // A null result means the upload string was empty or had no separator; loading is
                // cleared and nothing is posted.
                if (url == null) {
                    getView()?.showLoading(false)
                } else {
                    param.apply {
                        sfzz_pic_url = url[0]
                        sfzf_pic_url = url[1]
                        sfzs_pic_url = url[2]
                        if (url.size > 3)
                            other_pic_url = url[3]
                    }
                    uploadCertificateInfo(param)
                }
            }

            override fun onFileUploadFailed(errorMsg: String) {
                getView()?.showLoading(false)
            }

        } )
    }

    /**
     * time_stamp is assigned before getMapParams is called, and the post map is built after sign
     * is set, so the map carries both values.
     */
    private fun uploadCertificateInfo(param: PusherInParam) {
        param.time_stamp = Date().time.toString()
        param.sign = CommonUtils.getMapParams(param)
        val map = CommonUtils.getPostMap(param)
        getData(OkHttpUtils.buildRetrofit().create(ApiService.Common::class.java)
            .postData("platform/pusherIn", map), object : OnHandleListener<ApiResult<Any>> {
            // Success closes the screen through finishSelf, while errors only toast, leaving the
            // form open so the user can resubmit.
            override fun onSuccess(result: ApiResult<Any>) {
                ToastUtil.show("提交成功")
                getView()?.finishSelf()
            }

            override fun onError(code: String, message: String) {
                ToastUtil.show(message)
            }

            override fun onNetError() {
                ToastUtil.show(R.string.network_error)
            }

            // This runs after both success and failure, so the loading indicator is always cleared
            // here once the request ends.
            override fun onRequestFinish(isSuccess: Boolean) {
                getView()?.showLoading(false)
            }
        })
    }

    /**
     * picType is 1-based: for example, picType 3 stores the hand-held photo at index 2; other
     * values store nothing but are still passed to setCardPic.
     */
    private fun savePicPath(path: String, picType: Int) {
        when (picType) {
            1 -> picArray[0] = path
            2 -> picArray[1] = path
            3 -> picArray[2] = path
            4 -> picArray[3] = path
        }
        getView()?.setCardPic(path, picType)
    }

    /**
     * Splits only when the separator is present, so three URLs joined by it yield a three-element
     * array.
     */
    private fun fetchPicUrl(urls: String): Array<String>? {
        if (urls.isNotEmpty()) {
            if (urls.contains(Constants.SEPARATOR)) {
                return urls.split(Constants.SEPARATOR).toTypedArray()
            }
        }
        return null
    }
}
