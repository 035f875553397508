/*
 * Drives the profile edit screen: choosing and removing gallery images, uploading a new portrait
 * and saving the profile fields. saveChanged first uploads any chosen image paths, writes the
 * returned URL string into pic_urls and then posts the profile to user/eidt; with no images it
 * posts straight away. selectedLocalMedia keeps the picker's current selection, so
 * getLocalMediaList can hand it back and removeLocalMedia can keep it in step with paths the view
 * drops. Each local media item resolves to one path: the compressed path first, then the cropped
 * path, then the original path.
 */
package com.ds.taitiao.presenter.mine

import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.callback.FileUploadCallback
import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.common.Constants
import com.ds.taitiao.modeview.mine.IEditProfileActivity
import com.ds.taitiao.param.mine.EditProfileParam
import com.ds.taitiao.presenter.BasePresenter
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.util.FileUploadUtils
import com.ds.taitiao.util.OkHttpUtils
import com.ds.taitiao.util.ToastUtil
import com.luck.picture.lib.entity.LocalMedia

class EditProfilePresenter : BasePresenter<IEditProfileActivity>(){

	/**
	 * Null until handleSelectedImages or getLocalMediaList first runs; getLocalMediaList returns
	 * this same instance, so callers' edits land here.
	 */
	private var selectedLocalMedia: MutableList<LocalMedia>? = null

	/**
	 * 保存更改
	 */
	fun saveChanged(param: EditProfileParam, imageList: List<String>?) {
		// The loading indicator stays on through the image upload and is hidden by the upload
		// failure callback or when the profile request finishes.
		view?.showLoading(true)
		if (imageList != null && imageList.isNotEmpty()) {
			uploadImages(param, imageList)
		} else {
			uploadProfileData(param)
		}
	}

	/**
	 * 修改头像
	 */
	fun uploadPortrait(path: String?) {
		if (!path.isNullOrEmpty()) {
			view?.showLoading(true)
			FileUploadUtils.uploadFile(path, FileUploadUtils.FILE_TYPE_IMAGE, object : FileUploadCallback {
				override fun onFileUploadDone(urls: String) {
					view?.also {
						it.showLoading(false)
						it.setPortrait(urls)
					}
				}

				override fun onFileUploadFailed(errorMsg: String) {
					ToastUtil.show(errorMsg)
					view?.showLoading(false)
				}
			})
		} else {
			ToastUtil.show("图片上传失败，请稍后再试")
		}
	}

	/**
	 * 设置选中的图片数据
	 */
	fun handleSelectedImages(localMediaList: List<LocalMedia>) {
		// A new list is kept, so later removals do not change the caller's list.
		selectedLocalMedia = localMediaList.toMutableList()
		val list = mutableListOf<String>()
		localMediaList.forEach {
			when {
				it.isCompressed -> list.add(it.compressPath)
				it.isCut -> list.add(it.cutPath)
				else -> list.add(it.path)
			}
		}
		view?.setSelectedImages(list)
	}

	/**
	 * 选择本地图片时的回调
	 */
	fun handleImagesResult(localMediaList: List<LocalMedia>) {
		if (localMediaList.isNotEmpty()) {
			val media = localMediaList[0]
			when {
				media.isCompressed -> uploadPortrait(media.compressPath)
				media.isCut -> uploadPortrait(media.cutPath)
				else -> uploadPortrait(media.path)
			}
		}
	}

	fun getLocalMediaList(): MutableList<LocalMedia> {
		// On first use an empty list is created and stored, so later calls return that same list.
		return selectedLocalMedia ?: mutableListOf<LocalMedia>().also { selectedLocalMedia = it }
	}

	/**
	 * 移除图片时同步本地媒体列表。
	 */
	fun removeLocalMedia(path: String?) {
		if (path.isNullOrBlank()) {
			return
		}
		// Removing through the iterator is allowed while looping; every entry whose resolved path
		// equals path is dropped, not just the first one.
		val iterator = selectedLocalMedia?.iterator() ?: return
		while (iterator.hasNext()) {
			val localMedia = iterator.next()
			val localMediaPath = when {
				localMedia.isCompressed -> localMedia.compressPath
				localMedia.isCut -> localMedia.cutPath
				else -> localMedia.path
			}
			if (localMediaPath == path) {
				iterator.remove()
			}
		}
	}

	/**
	 * 将拼接的图片URL拆分为集合
	 */
	fun imageUrlsToList(urls: String?): MutableList<String>? {
		// Null or empty input gives null, not an empty list.
		if (urls.isNullOrEmpty()) return null
		val list = mutableListOf<String>()
		var urlString: String = urls
		// Drops the last character of a trailing separator S, so "a S b S" becomes "a S b" and
		// splits into [a, b], while a single URL gives a one-item list.
		if (urlString.endsWith(Constants.SEPARATOR)) {
			urlString = urlString.substring(0, urlString.length - 1)
		}
		if (!urlString.contains(Constants.SEPARATOR)) {
			list.add(urlString)
		} else {
			list.addAll(urlString.split(Constants.SEPARATOR))
		}
		return list
	}

	private fun uploadImages(param: EditProfileParam, imageList: List<String>) {
		FileUploadUtils.uploadFiles(imageList, object : FileUploadCallback {
			override fun onFileUploadDone(urls: String) {
				// The uploaded URL string replaces pic_urls before the profile is posted.
				param.pic_urls = urls
				uploadProfileData(param)
			}

			override fun onFileUploadFailed(errorMsg: String) {
				ToastUtil.show(errorMsg)
				view?.showLoading(false)
			}
		})
	}

	private fun uploadProfileData(param: EditProfileParam) {
		// The user id and timestamp are set before the sign is computed, so the sign is built from
		// their new values.
		param.user_id = MyApplication.getLoginUserId()
		param.updateTimeStamp()
		param.sign = CommonUtils.getMapParams(param)
		view?.showLoading(true)
		val common = OkHttpUtils.buildRetrofit().create(ApiService.Common::class.java)
		val map = CommonUtils.getPostMap(param)
		getData(common.postData("user/eidt", map), object : OnHandleListener<ApiResult<Any>> {
			override fun onRequestFinish(isSuccess: Boolean) {
				view?.showLoading(false)
			}

			override fun onSuccess(result: ApiResult<Any>) {
				ToastUtil.show("保存成功")
				view?.also {
					// This runs only while a view is attached: images refresh only for a non-empty
					// pic_urls, and the saved portrait is copied into the cached user info before
					// onSaveSucceed.
					val picUrls = param.pic_urls
					if (!picUrls.isNullOrEmpty()) {
						it.setImages(picUrls)
					}
					val userInfo = MyApplication.mUserInfo
					val userinfo = userInfo.userinfo
					userinfo.protrait = param.protrait
					it.onSaveSucceed()
				}
			}

			override fun onNetError() {

			}

			override fun onError(code: String, message: String) {
				ToastUtil.show(message)
			}

		})


	}
	
}
