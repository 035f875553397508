/*
 * Drives the merchant settlement form: it loads and caches the brand country and first-level
 * category lists for picker dialogs, keeps the chosen business licence image path, validates the
 * form and submits it. Submission is a two-step chain in which the image at imgPath is uploaded
 * first, its returned URL is written into the parameter, and only then is the signed form posted.
 * handleImagesResult must set imgPath before submitApply, or validation stops with a toast.
 * countryList and classifyList persist across calls and act as caches, filled only by successful
 * responses.
 */
package com.ds.taitiao.presenter.mine

import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.bean.tiaoji.CategoryBean
import com.ds.taitiao.callback.FileUploadCallback
import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.BaseParam
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.modeview.mine.IMerchantSettleActivity
import com.ds.taitiao.param.mine.MerchantSettleParam
import com.ds.taitiao.presenter.BasePresenter
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.result.ClassifyResult
import com.ds.taitiao.result.CountryResult
import com.ds.taitiao.util.FileUploadUtils
import com.ds.taitiao.util.OkHttpUtils
import com.ds.taitiao.util.RegexUtils
import com.ds.taitiao.util.ToastUtil
import com.luck.picture.lib.entity.LocalMedia
import java.util.Date

class MerchantSettlePresenter: BasePresenter<IMerchantSettleActivity>() {

    // 营业执照
    var imgPath: String? = null
    /**
     * Once non-empty, loadCountry opens the picker from this list without another request; the
     * list is replaced only when a response carries a country list.
     */
    var countryList: MutableList<CategoryBean> = ArrayList()
    /**
     * Plays the same caching role for first-level categories in loadClassifyList.
     */
    var classifyList: MutableList<CategoryBean> = ArrayList()

    /**
     * 加载品牌国别列表
     */
    fun loadCountry(type: Int, isShowDialog: Boolean = false) {
        // A cached list opens the picker immediately whatever isShowDialog is, passing the
        // caller's type through.
        if (countryList.isNotEmpty()) {
            view?.showPickerDialog(countryList, type)
            return
        }
        // The loading indicator is shown only when the result should open a dialog, so a silent
        // preload with isShowDialog false shows no spinner.
        view?.showLoading(isShowDialog)

        val param = BaseParam()
        param.sign = CommonUtils.getMapParams(param)
        val market = OkHttpUtils.buildRetrofit().create(ApiService.Market::class.java)
        val call = market.getCountry(CommonUtils.getPostMap(param))
        getData(call, object : OnHandleListener<ApiResult<CountryResult>> {
            override fun onRequestFinish(isSuccess: Boolean) {
                view?.showLoading(false)
            }

            override fun onSuccess(result: ApiResult<CountryResult>) {
                if (result.data != null) {
                    if (result.data?.country != null) {
                        // If the response lacks a country list, the cache stays as it was, so an
                        // empty cache makes the next call request again.
                        countryList.clear()
                        countryList.addAll(result.data!!.country!!)

                        if (isShowDialog) {
                            view?.showPickerDialog(countryList, type)
                        }
                    }
                }
            }

            override fun onError(code: String, message: String) {
                ToastUtil.show(message)
            }

            // Network failures here show no toast.
            override fun onNetError() {
            }

        })
    }

    /**
     * 加载分类列表
     */
    fun loadClassifyList(isShowDialog: Boolean = false) {
        if (classifyList.isNotEmpty()) {
            // Unlike loadCountry, the picker type for categories is always 2.
            view?.showPickerDialog(classifyList, 2)
            return
        }
        view?.showLoading(isShowDialog)

        val param = BaseParam()
        param.sign = CommonUtils.getMapParams(param)
        val market = OkHttpUtils.buildRetrofit().create(ApiService.Market::class.java)
        val call = market.getClassify(CommonUtils.getPostMap(param))
        getData(call, object : OnHandleListener<ApiResult<ClassifyResult>> {
            override fun onRequestFinish(isSuccess: Boolean) {
                view?.showLoading(false)
            }

            override fun onSuccess(result: ApiResult<ClassifyResult>) {
                if (result.data != null) {
                    if (result.data?.first_classify != null) {
                        classifyList.clear()
                        classifyList.addAll(result.data!!.first_classify!!)

                        if (isShowDialog) {
                            view?.showPickerDialog(classifyList, 2)
                        }
                    }
                }
            }

            override fun onError(code: String, message: String) {
                ToastUtil.show(message)
            }

            override fun onNetError() {
            }

        })
    }

    /**
     * 提交审核
     */
    fun submitApply(param: MerchantSettleParam) {
        // 校验输入信息
        if (param.name.isNullOrBlank()) {
            ToastUtil.show("请输入企业名称")
            return
        }
        if (param.contact_name.isNullOrBlank()) {
            ToastUtil.show("请输入联系人姓名")
            return
        }
        if (param.contact_mobile.isNullOrBlank()) {
            ToastUtil.show("请输入联系人电话")
            return
        }
        if (param.contact_email.isNullOrBlank()) {
            ToastUtil.show("请输入联系人企业邮箱")
            return
        }
        // The website is optional, but any non-blank value must pass RegexUtils.checkURL.
        if (!param.url.isNullOrBlank() && !RegexUtils.checkURL(param.url)) {
            ToastUtil.show("网址输入格式不正确，请重新输入")
            return
        }
        // Country and category ids must be set and positive, so zero counts as unselected.
        if (param.country_id == null || param.country_id!! <= 0) {
            ToastUtil.show("请选择品牌国别")
            return
        }
        if (param.classiyf_id == null || param.classiyf_id!! <= 0) {
            ToastUtil.show("请选择一级分类")
            return
        }
        // Checks run in form order and stop at the first failure, so only one message is shown per
        // attempt.
        if (imgPath.isNullOrBlank()) {
            ToastUtil.show("请上传营业执照")
            return
        }

        // Nothing is posted here; uploadImage chains to uploadCertificateInfo once the file is
        // stored.
        uploadImage(imgPath!!, param)
    }

    /**
     * 处理图片返回结果
     */
    fun handleImagesResult(localMediaList: List<LocalMedia>) {
        if (localMediaList.isEmpty())
            return

        // Only the first selected item is used, and its path is taken by priority: compressed,
        // then cropped, then original.
        val media = localMediaList[0]
        if (media.isCompressed) {
            // 压缩过,使用压缩图片
            imgPath = media.compressPath
        } else if (media.isCut) {
            // 裁剪过,使用裁剪图片
            imgPath = media.cutPath
        } else {
            // 原图
            imgPath = media.path
        }

        // 更新UI显示
        view?.setCardImage(imgPath)
    }

    /**
     * 上传图片
     */
    private fun uploadImage(path: String, param: MerchantSettleParam) {
        // The loading indicator stays on across both the upload and the form post; it is cleared
        // by the post's onRequestFinish, or here on upload failure without a message.
        view?.showLoading(true)
        FileUploadUtils.uploadFile(path, FileUploadUtils.FILE_TYPE_IMAGE, object : FileUploadCallback {
            override fun onFileUploadDone(urls: String) {
                // The returned urls string is stored as-is as the licence picture field before the
                // form is signed.
                param.yyzz_pic_url = urls

                uploadCertificateInfo(param)
            }

            override fun onFileUploadFailed(errorMsg: String) {
                view?.showLoading(false)
            }

        })
    }

    /**
     * 提交入驻信息
     */
    private fun uploadCertificateInfo(param: MerchantSettleParam) {
        // user_id and time_stamp (current epoch milliseconds) are set before sign is computed, so
        // the signature is derived from them too.
        param.user_id = MyApplication.getMUserId()
        param.time_stamp = Date().time.toString()
        param.sign = CommonUtils.getMapParams(param)

        val common = OkHttpUtils.buildRetrofit().create(ApiService.Common::class.java)
        // The generic postData endpoint is called with the relative path platform/shopIn and the
        // parameter map.
        val call = common.postData("platform/shopIn", CommonUtils.getPostMap(param))
        getData(call, object : OnHandleListener<ApiResult<Any>> {
            override fun onRequestFinish(isSuccess: Boolean) {
                view?.showLoading(false)
            }

            override fun onSuccess(result: ApiResult<Any>) {
                ToastUtil.show("提交成功")
                // On success the screen closes itself after a toast.
                view?.finishSelf()
            }

            override fun onError(code: String, message: String) {
                ToastUtil.show(message)
            }

            override fun onNetError() {
                ToastUtil.show("网络连接失败")
            }

        })
    }
}
