/*
 * Shows a skill certification that consists of one picture and no text fields, and submits it. An
 * id and a type come from the intent. A positive id makes the presenter load the record, which
 * returns through setCertificateInfo to set the picture, the rejection reason and the submit
 * button. When editing is allowed, tapping the picture opens a single-image picker, and
 * onActivityResult passes the result to the presenter. Submitting passes only the id to the
 * presenter, and finishSelf returns RESULT_OK.
 */
package com.ds.taitiao.activity.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.ds.taitiao.GlideApp
import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseActivity
import com.ds.taitiao.bean.mine.JobCertificateBean
import com.ds.taitiao.common.Constants
import com.ds.taitiao.modeview.mine.ICertificateJobActivity
import com.ds.taitiao.presenter.mine.CertificateJobPresenter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.makeramen.roundedimageview.RoundedImageView

//技能
class CertificateJobActivity : BaseActivity<CertificateJobPresenter>(), ICertificateJobActivity {

    private var mUserId: Long = 0 //ID
    private var type: Int = 0 //类型
    /**
     * Unlike in the company form, this flag only controls the picker; no view is enabled or
     * disabled here.
     */
    private var editable: Boolean = true

    override fun initLayout(): Int {
        return R.layout.activity_job_certificate
    }

    override fun initPresenter() {
        super.initPresenter()
        mPresenter = CertificateJobPresenter()
    }

    override fun getIntentData() {
        super.getIntentData()
        intent?.apply {
            mUserId = getLongExtra(Constants.INTENT_EXTRA_ID, 0)
            this@CertificateJobActivity.type = getIntExtra(Constants.INTENT_EXTRA_TYPE, 0)
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        setToolbarWithoutTitle(findViewById<Toolbar>(R.id.toolbar))
        // Relies on getIntentData having run first; an id of 0 skips loading and leaves the
        // picture empty.
        mUserId.let {
            if (it > 0) {
                mPresenter?.loadCertificateInfo(it)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded for every result code, including a cancelled pick.
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            mPresenter?.handleImagesResult(PictureSelector.obtainMultipleResult(data))
        }
    }

    override fun addListeners() {
        super.addListeners()
        findViewById<RoundedImageView>(R.id.iv_up_pic).apply {
            setOnClickListener {
                // Read at click time, so a loaded record with is_pass 2 makes the picture
                // read-only.
                if (editable) {
                    PictureSelector.create(this@CertificateJobActivity).openGallery(
                        PictureMimeType.ofImage()
                    ).selectionMode(PictureConfig.SINGLE).isCamera(true)
                        .isGif(false).compress(true).enableCrop(false)
                        .minimumCompressSize(250).cropCompressQuality(100)
                        .maxSelectNum(1).forResult(PictureConfig.CHOOSE_REQUEST)
                }
            }
        }

        findViewById<TextView>(R.id.tv_button).setOnClickListener {
            //提交信息
            mPresenter?.submitChange(mUserId)
            // Hides the rejection reason once the user submits.
            showBackReason(null)
        }
    }

    override fun setEditable(editable: Boolean) {
        this@CertificateJobActivity.editable = editable
    }

    //设置认证信息内容
    override fun setCertificateInfo(detail: JobCertificateBean) {
        // An is_pass of 2 turns off picking and, below, hides the submit button; any other value
        // keeps both.
        setEditable(detail.is_pass != 2) //认证状态
        setCardImage(detail.job_pic)  //图片
        // Passed without a type check here; showBackReason still hides the panel unless type is 3.
        showBackReason(detail.back_reason) //内容
        findViewById<TextView>(R.id.tv_button).apply {
            visibility = if (detail.is_pass == 2) View.GONE else View.VISIBLE
        }
    }

    //设置图片
    override fun setCardImage(path: String?) {
        GlideApp.with(findViewById<RoundedImageView>(R.id.iv_up_pic)).load(path)
            .into(findViewById<RoundedImageView>(R.id.iv_up_pic))
    }

    override fun finishSelf() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    //设置返回内容
    private fun showBackReason(backReason: String?) {
        // Type 3 with the reason "Unclear photo" shows the panel with that text; type 3 with a
        // blank reason, or any other type, hides it.
        if (type != 3) {
            findViewById<LinearLayout>(R.id.layout_back_reason).visibility = View.GONE
            return
        }
        if (backReason.isNullOrBlank()) {
            findViewById<LinearLayout>(R.id.layout_back_reason).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.layout_back_reason).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_back_reason).text = backReason
        }
    }
}
