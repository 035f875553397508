/*
 * Holds the media a user picked for a new post and turns each pick into a display path for the
 * PublishView. It also runs the publish flow: upload any files through FileUploadUtils callbacks,
 * write the returned URLs into the PublishParam, then post a signed request. The video path runs
 * publishWithVideo, then uploadVideoPic, then uploadVideoFile, then doPublish, and each step
 * starts only from the previous step's success callback. Any upload failure shows a toast and
 * hides the loading state. selectedLocalMedia is replaced by handleImagesResult or
 * setLocalMediaList, emptied by clearLocalMediaList and trimmed by removeLocalMedia.
 */
package com.ds.taitiao.presenter.mytiao

import android.text.TextUtils
import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.callback.FileUploadCallback
import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.modeview.mytiao.PublishView
import com.ds.taitiao.param.mytiao.PublishParam
import com.ds.taitiao.presenter.BasePresenter
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.util.BitmapUtil
import com.ds.taitiao.util.FileUploadUtils
import com.ds.taitiao.util.FileUtils
import com.ds.taitiao.util.InterceptionUtil
import com.ds.taitiao.util.OkHttpUtils
import com.ds.taitiao.util.ToastUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.luck.picture.lib.entity.LocalMedia

class PublishPresenter : BasePresenter<PublishView>() {


    /**
     * Null until a pick result or a JSON restore arrives; getLocalMediaList swaps null for an
     * empty list on first read.
     */
    private var selectedLocalMedia: MutableList<LocalMedia>? = null

    /**
     * 从本地选择图片和拍照，或选择视频和录像后返回
     *
     * @param localMediaList
     */
    fun handleImagesResult(localMediaList: List<LocalMedia>) {
        // toMutableList makes a new list, so later removals change this presenter's list and not
        // the caller's.
        selectedLocalMedia = localMediaList.toMutableList()

        val selectedImgList =
            ArrayList<String>()
        selectedImgList.clear()

        // Each path is chosen in a fixed order: the compressed path first, then the cropped path,
        // then the original. A cropped and compressed image therefore reports its compress path.
        // removeLocalMedia uses the same order, so paths shown in the view match when removing.
        for (image in localMediaList) {
            var path: String
            if (image.isCompressed()) {
                path = image.getCompressPath()
            } else if (image.isCut()) {
                path = image.getCutPath()
            } else {
                path = image.getPath()
            }
            selectedImgList.add(path)
        }
        view?.setSelectedImages(selectedImgList)
    }

    /**
     * 获取本地图片/视频
     */
    fun getLocalMediaList(): List<LocalMedia> {
        if (selectedLocalMedia == null) {
            selectedLocalMedia = mutableListOf()
        }
        // Returns the live list, not a copy, so callers see later removals and clears.
        return selectedLocalMedia!!
    }

    /**
     * 清空本地图片/视频
     */
    fun clearLocalMediaList() {
        selectedLocalMedia?.clear()
    }

    /**
     * 设置本地图片/视频
     *
     * @param jsonData
     */
    fun setLocalMediaList(jsonData: String?) {
        // A null argument leaves the current selection untouched.
        if (jsonData != null) {
            // The anonymous TypeToken keeps the generic element type, so Gson builds LocalMedia
            // entries instead of maps.
            selectedLocalMedia = Gson().fromJson(
                    jsonData,
                    object : TypeToken<List<LocalMedia?>?>() {}.type
            )
        }
    }

    /**
     * 移除本地图片/视频
     *
     * @param path
     */
    fun removeLocalMedia(path: String?) {
        if (path.isNullOrBlank()) {
            return
        }
        if (selectedLocalMedia != null) {
            val iterator = selectedLocalMedia!!.iterator()
            while (iterator.hasNext()) {
                val media = iterator.next()
                val originalPath: String
                if (media.isCompressed()) {
                    originalPath = media.getCompressPath()
                } else if (media.isCut()) {
                    originalPath = media.getCutPath()
                } else {
                    originalPath = media.getPath()
                }
                // Every entry whose chosen path matches is removed, because the loop keeps going
                // after a match. Removing through the iterator avoids a
                // ConcurrentModificationException.
                if (originalPath == path) {
                    iterator.remove()
                }
            }
        }

    }

    /**
     * 添加视频
     */
    fun publishWithVideo(path: String?, param: PublishParam) {

        // A null path ends the flow here with a toast and no upload.
        if (path == null) {
            ToastUtil.show("视频文件上传失败")
            view?.showLoading(false)
            return
        }
        view?.showLoading(true)

        this.uploadVideoPic(path, param)
    }

    /**
     * 上传视频封面
     */
    fun uploadVideoPic(path: String, param: PublishParam) {
        if (path.isNullOrBlank() || path.startsWith("https://") || path.startsWith("http://")) {
            this.uploadVideoFile(path, param)
            return
        }
        val videoImgFile = FileUtils.getFile()
        // No target file for the cover means the whole video publish is abandoned.
        if (videoImgFile == null) {
            ToastUtil.show("视频上传失败")
            view?.showLoading(false)
            return
        }
        // The video's first frame is saved into the file, then uploaded as an image before the
        // video itself.
        BitmapUtil.saveBitmapToFile(InterceptionUtil.interceptVideoFirstFrameToBitmap(path), videoImgFile)
        FileUploadUtils.uploadFile(videoImgFile.path, FileUploadUtils.FILE_TYPE_IMAGE, object : FileUploadCallback {
            override fun onFileUploadDone(urls: String) {
                try {
                    videoImgFile.deleteOnExit()
                } catch (e: Exception) {

                }
                // video_pic must be set before uploadVideoFile so that doPublish sends both the
                // cover and the video URL.
                param.video_pic = urls
                uploadVideoFile(path, param)
            }

            override fun onFileUploadFailed(errorMsg: String) {
                ToastUtil.show(errorMsg)
                view?.showLoading(false)
            }

        })
    }

    /**
     * 上传视频
     */
    fun uploadVideoFile(path: String, param: PublishParam) {
        FileUploadUtils.uploadFile(path, FileUploadUtils.FILE_TYPE_VIDEO, object : FileUploadCallback {
            override fun onFileUploadDone(urls: String) {
                param.video_url = urls
                doPublish(param)
            }

            override fun onFileUploadFailed(errorMsg: String) {
                ToastUtil.show(errorMsg)
                view?.showLoading(false)
            }

        })
    }

    /**
     * 添加社交
     */
    fun publish(param: PublishParam, selectedImages: List<String>?, isVideo: Boolean) {
        view?.showLoading(true)

        val publishType = if (isVideo) FileUploadUtils.FILE_TYPE_VIDEO else FileUploadUtils.FILE_TYPE_IMAGE
        // A null or empty list skips uploading and publishes only the text fields.
        if (!selectedImages.isNullOrEmpty()) {
            FileUploadUtils.uploadFiles(selectedImages, object : FileUploadCallback {
                override fun onFileUploadDone(urls: String) {
                    // isVideo decides which field receives the upload result string.
                    if (isVideo) {
                        param.video_url = urls
                    } else {
                        param.pic_urls = urls
                    }
                    doPublish(param)
                }

                override fun onFileUploadFailed(errorMsg: String) {
                    ToastUtil.show(errorMsg)
                    view?.showLoading(false)
                }

            })
        } else {
            doPublish(param)

        }
    }


    /**
     * For example, "food" becomes "#food#"; null, "" and whitespace-only input give null.
     */
    fun getTopicText(text: String?): String? {
        if (TextUtils.isEmpty(text) || text.isNullOrBlank()) {
            return null
        }
        return "#$text#"
    }

    private fun doPublish(param: PublishParam) {
        view?.clearImageCaches()
        param.user_id = MyApplication.getLoginUserId()

        // The sign is computed from param after user_id is set, so user_id is part of its input.
        param.sign = CommonUtils.getMapParams(param)

        val retrofit = OkHttpUtils.buildRetrofit()
        val apiService = retrofit.create(ApiService.MyTiao::class.java)
        // The post map is built after sign is assigned, so the signature travels with the request.
        val requestBody = CommonUtils.getPostMap(param)
        getData(
                apiService.publishSocial(requestBody),
                object : OnHandleListener<ApiResult<Any>> {
                    // On success the screen is closed after the toast.
                    override fun onSuccess(result: ApiResult<Any>) {
                        ToastUtil.show("发布成功")
                        view?.showLoading(false)
                        view?.finishActivity()
                    }

                    override fun onNetError() {
                        view?.showLoading(false)
                    }

                    override fun onError(code: String, message: String) {
                        view?.showLoading(false)
                    }

                    // Loading is hidden here for every outcome, as well as in the other callbacks.
                    override fun onRequestFinish(isSuccess: Boolean) {
                        view?.showLoading(false)
                    }
                }
        )


    }
}
