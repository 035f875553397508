/*
 * Shows a company certification form with three text fields and one picture, and submits it. The
 * caller's intent supplies an id and a type. A positive id makes the presenter load the existing
 * record, which comes back through setCertificateInfo to fill the fields, the picture, the submit
 * button and the rejection reason panel. Tapping the picture frame opens a single-image gallery
 * picker, and onActivityResult hands the result to the presenter. The submit button sends the id
 * and the three field texts to the presenter, and finishSelf returns RESULT_OK. The isEditable
 * flag, set through setEditable, controls both the picker and the fields.
 */
package com.ds.taitiao.activity.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.ds.taitiao.GlideApp
import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseActivity
import com.ds.taitiao.bean.mine.CompanyCertificateBean
import com.ds.taitiao.common.Constants
import com.ds.taitiao.modeview.mine.ICertificateCompanyActivity
import com.ds.taitiao.presenter.mine.CertificateCompanyPresenter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.makeramen.roundedimageview.RoundedImageView

class CertificateCompanyActivity : BaseActivity<CertificateCompanyPresenter>(),
    ICertificateCompanyActivity {

    /**
     * Zero when the intent has no id extra; initViews loads data only for values above zero.
     */
    private var mUserId: Long = 0 //ID
    /**
     * Only the value 3 lets the rejection reason panel show; any other type keeps it hidden.
     */
    private var type: Int = 0 //类型

    override fun initLayout(): Int {
        return R.layout.activity_company_certificate
    }

    override fun initPresenter() {
        super.initPresenter()
        mPresenter = CertificateCompanyPresenter()
    }

    override fun getIntentData() {
        super.getIntentData()
        intent?.apply {
            mUserId = getLongExtra(Constants.INTENT_EXTRA_ID, 0)
            this@CertificateCompanyActivity.type = getIntExtra(Constants.INTENT_EXTRA_TYPE, 0)
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        setToolbarWithoutTitle(findViewById<Toolbar>(R.id.toolbar))
        // Relies on getIntentData having already set mUserId; with 0 nothing is loaded and the
        // form starts empty and editable.
        mUserId.let {
            if (it > 0) {
                mPresenter?.loadCertificateInfo(it)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded for every result code under the picker request code, including a cancelled
        // pick, so the presenter receives whatever list PictureSelector reads from the data
        // intent.
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            mPresenter?.handleImagesResult(PictureSelector.obtainMultipleResult(data))
        }
    }

    override fun addListeners() {
        super.addListeners()
        findViewById<FrameLayout>(R.id.layout_up_pic).apply {
            setOnClickListener {
                // Read at click time, so once setEditable(false) has run, taps on the picture
                // frame open nothing.
                if (isEditable) {
                    PictureSelector.create(this@CertificateCompanyActivity).openGallery(
                        PictureMimeType.ofImage()
                    ).isCamera(true).isGif(false).compress(true)
                        .enableCrop(false).minimumCompressSize(250)
                        .cropCompressQuality(100).maxSelectNum(1)
                        .forResult(PictureConfig.CHOOSE_REQUEST)
                }
            }
        }

        findViewById<TextView>(R.id.tv_button).setOnClickListener {
            //提交信息
            mPresenter?.submitChange(
                mUserId, findViewById<EditText>(R.id.edt_name).text.toString(),
                findViewById<EditText>(R.id.edt_id_num).text.toString(),
                findViewById<EditText>(R.id.edt_representative).text.toString()
            )
            // Hides the rejection reason as soon as the user submits, whatever the presenter does
            // with the request.
            showBackReason(null)
        }
    }

    /**
     * Starts true so a new form with no loaded record accepts a picture before any call to
     * setEditable.
     */
    private var isEditable: Boolean = true
    //设置认证信息内容

    override fun setCertificateInfo(detail: CompanyCertificateBean) {
        findViewById<EditText>(R.id.edt_name).setText(detail.company_name)
        findViewById<EditText>(R.id.edt_id_num).setText(detail.card_code)
        findViewById<EditText>(R.id.edt_representative).setText(detail.corporate)
        setCardImage(detail.company_pic)
        // Both this check and the one inside showBackReason require type 3; for example type 3
        // with back_reason "Blurry" shows the panel, while type 1 hides it.
        showBackReason(if (type == 3) detail.back_reason else null)
        findViewById<TextView>(R.id.tv_button).apply {
            // An is_pass of 2 hides the submit button, and the next call disables the fields and
            // the picker; any other value leaves them usable.
            visibility = if (detail.is_pass == 2) View.GONE else View.VISIBLE
        }
        setEditable(detail.is_pass!= 2)
    }

    override fun finishSelf() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    //是否可以编辑
    override fun setEditable(editable: Boolean) {
        isEditable = editable
        findViewById<EditText>(R.id.edt_name).apply {
            isEnabled = editable
            // Must come after isEnabled is set, because setEditorColor reads isEnabled to choose
            // the color.
            setEditorColor(this)
        }
        findViewById<EditText>(R.id.edt_id_num).apply {
            isEnabled = editable
            setEditorColor(this)
        }
        findViewById<EditText>(R.id.edt_representative).apply {
            isEnabled = editable
            setEditorColor(this)
        }
    }
    override fun setCardImage(path: String?) {
        // The same image view serves as both the Glide lifecycle owner and the load target.
        GlideApp.with(findViewById<RoundedImageView>(R.id.iv_up_pic)).load(path).into(findViewById<RoundedImageView>(R.id.iv_up_pic))
    }

    private fun showBackReason(backReason: String?) {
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

    private fun setEditorColor(editor: EditText) {
        // Enabled fields get text_color_333 and disabled ones text_color_999, so the color follows
        // the enabled state at the moment of the call.
        if (editor.isEnabled) {
            editor.setTextColor(ContextCompat.getColor(this@CertificateCompanyActivity, R.color.text_color_333))
        } else {
            editor.setTextColor(ContextCompat.getColor(this@CertificateCompanyActivity, R.color.text_color_999))

        }
    }
}
