/*
 * Lets the signed-in user enter a name, ID number and phone and attach up to four certificate
 * photos, then passes everything to PusherSignPresenter for submission. Tapping a photo slot
 * stores the slot number in picType and opens the image picker, asking for camera and media
 * permissions first if either is missing. The picker replies in onActivityResult, where the picked
 * images and the current picType go to the presenter. setCardPic then shows a path in the view
 * that matches that slot, and finishSelf closes the screen.
 */
package com.ds.taitiao.activity.mine

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import com.ds.taitiao.GlideApp
import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseActivity
import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.modeview.mine.IPusherSignActivity
import com.ds.taitiao.presenter.mine.PusherSignPresenter
import com.ds.taitiao.util.PermissionUtils
import com.ds.taitiao.util.ToastUtil
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import kotlinx.android.synthetic.main.activity_pusher_sign.*

/*
	签约
 */
class PusherSignActivity: BaseActivity<PusherSignPresenter>(), IPusherSignActivity {

	override fun initPresenter() {
		super.initPresenter()
		mPresenter = PusherSignPresenter()
	}

	override fun initViews(savedInstanceState: Bundle?) {
		super.initViews(savedInstanceState)
		setToolbarWithoutTitle(toolbar)

	}

	/**
	 * type: 1:上传身份证正面 2:上传身份证反面 3:上传身份证手持 4:上传其他证件
	 */
	private var picType = 0
	// Each of the four image clicks follows the same pattern: it starts picking and records which
	// slot (1 to 4) the result belongs to.
	override fun addListeners() {
		super.addListeners()

		//身份证正面
		iv_front.setOnClickListener {
			checkPermissionAndPickPhoto()
			// picType is set after the picker is launched, which still works. The result arrives
			// later through onActivityResult or after the permission dialog, and by then the field
			// already holds this slot.
			picType = 1
		}

		iv_back.setOnClickListener {
			checkPermissionAndPickPhoto()
			picType = 2
		}

		iv_hand_hold.setOnClickListener {
			checkPermissionAndPickPhoto()
			picType = 3
		}

		iv_other.setOnClickListener {
			checkPermissionAndPickPhoto()
			picType = 4
		}

		tv_button.setOnClickListener {
			// The values are trimmed and sent with the logged-in user id. Checking for empty
			// fields is left to the presenter.
			mPresenter?.submitChange(MyApplication.getLoginUserId(), edt_name.text.toString().trim(), edt_id_num.text.toString().trim(), edt_phone.text.toString().trim())
		}
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// 188 is the request code that pickPhoto passes to forResult. Results for other requests
		// are ignored here.
		if (requestCode == 188) { //对图片进行选择的回调
			mPresenter?.handleImagesResult(
					PictureSelector.obtainMultipleResult(data), picType)
		}
	}

	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, paramArrayOfInt: IntArray) {
		super.onRequestPermissionsResult(requestCode, permissions, paramArrayOfInt)
		// 77 is the permission request handled here. If it is granted, picking resumes with the
		// picType already stored by the click. If it is denied, only a toast is shown.
		if (requestCode == 77) {
			if (PermissionUtils.getInstance().isPermissionPermitted(permissions, paramArrayOfInt)) {
				pickPhoto()
			} else {
				ToastUtil.show(R.string.camera_media_permission_denied)
			}
		}
	}

	override fun initLayout(): Int {
		return R.layout.activity_pusher_sign
	}

	override fun setCardPic(path: String?, picType: Int) {
		// The mapping mirrors the numbers assigned in addListeners. For example, picType 3 shows
		// the path in iv_hand_hold.
		val iv: ImageView? = when (picType) {
			1 -> {
				iv_front
			}
			2 -> {
				iv_back
			}
			3 -> {
				iv_hand_hold
			}
			4 -> {
				iv_other
			}
			else -> null
		}

		// The placeholder background is cleared only for a non-blank path, so an empty result
		// keeps the slot's original look.
		if (!path.isNullOrBlank()) {
			iv!!.background = null
		}
		GlideApp.with(this).load(path).into(iv!!)
	}

	override fun finishSelf() {
		finish()
	}

	/**
	 * 检查权限
	 */
	private fun checkPermissionAndPickPhoto() {
		// Both permissions are required. If either is missing, permission is requested, and
		// picking continues only in onRequestPermissionsResult.
		if (!(PermissionUtils.getInstance().hasCameraPermission(this) && PermissionUtils.getInstance().hasMediaPermission(this))) {
			PermissionUtils.getInstance().requestCameraPermission(this)
		} else {
			pickPhoto()
		}
	}

	/**
	 * 选择图片
	 */
	private fun pickPhoto() {
		// The request code 188 given to forResult must match the check in onActivityResult, or the
		// picked images are never delivered.
		PictureSelector.create(this)
				.openGallery(PictureMimeType.ofImage()) // 图片
				.selectionMode(1)
				.isCamera(true)
				.isGif(false)//不支持gif
				.compress(true)// 是否压缩
				.enableCrop(false)// 是否裁剪
				.minimumCompressSize(250)// 小于250kb的图片不压缩
				.cropCompressQuality(80)// 裁剪压缩质量
				.forResult(188)
	}
}
