/*
 * Shows a real-name certification form with a name, an id number and three pictures, and submits
 * it. The intent gives an id and a type. A positive id makes the presenter load the record, which
 * arrives in setDetail to fill the fields and, through setCardPic, the three pictures. All three
 * picture frames share onClick, which stores the tapped slot in picType before opening the picker.
 * onActivityResult then hands the picked images to the presenter together with that slot number.
 * Submitting sends the id and both texts, and finishSelf returns RESULT_OK. The editable flag, set
 * through setEditable, controls the picker and the two fields.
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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ds.taitiao.GlideApp
import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseActivity
import com.ds.taitiao.bean.mine.NameCertificateBean
import com.ds.taitiao.common.Constants
import com.ds.taitiao.modeview.mine.ICertificateNameActivity
import com.ds.taitiao.presenter.mine.CertificateNamePresenter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.makeramen.roundedimageview.RoundedImageView

class CertificateNameActivity : BaseActivity<CertificateNamePresenter>(), ICertificateNameActivity,
        View.OnClickListener {

    /**
     * Nullable here, but getIntentData sets it to the extra or to 0, so after that call it always
     * holds a number.
     */
    var mUserId: Long? = null //ID
    /**
     * The values 1, 2 and 3 pick the slots that setDetail fills from id_front, id_back and
     * hand_hold; setCardPic uses the same numbers.
     */
    var picType: Int = 0 //认证图片类型
    /**
     * Used only in setDetail, where type 3 lets the loaded rejection reason show.
     */
    private var type: Int = 0 //类型
    private var editable: Boolean = true //是否可以编辑

    override fun getIntentData() {
        super.getIntentData()
        intent?.apply {
            mUserId = getLongExtra(Constants.INTENT_EXTRA_ID, 0)
            this@CertificateNameActivity.type = getIntExtra(Constants.INTENT_EXTRA_TYPE, 0)
        }
    }

    override fun initLayout() = R.layout.activity_name_certificate

    override fun initPresenter() {
        super.initPresenter()
        mPresenter = CertificateNamePresenter()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        setToolbarWithoutTitle(findViewById<Toolbar>(R.id.toolbar))
        // An id of 0 from getIntentData skips loading and leaves an empty, editable form.
        mUserId?.let {
            if (it > 0) {
                mPresenter?.loadAuthDetail(mUserId)
            }
        }
    }

    override fun addListeners() {
        super.addListeners()
        findViewById<FrameLayout>(R.id.layout_up_pic).apply {
            setOnClickListener(this@CertificateNameActivity)
        }
        findViewById<FrameLayout>(R.id.layout_bottom_pic).apply {
            setOnClickListener(this@CertificateNameActivity)
        }
        findViewById<FrameLayout>(R.id.layout_hand_pic).apply {
            setOnClickListener(this@CertificateNameActivity)
        }

        findViewById<TextView>(R.id.tv_button).apply {
            setOnClickListener {
                //提交信息
                mPresenter?.submitChange(mUserId!!, this@CertificateNameActivity.findViewById<EditText>(R.id.edt_name).text.toString(),
                        this@CertificateNameActivity.findViewById<EditText>(R.id.edt_id_num).text
                        .toString())
                // Unlike in the other two forms, showBackReason here has no type check, so passing
                // null is enough to hide the panel.
                showBackReason(null)
            }
        }
    }

    override fun onClick(v: View?) {
        // A view with any other id leaves picType at its last value, so the slot stays the one
        // tapped before.
        when (v?.id) {
            R.id.layout_up_pic -> picType = 1
            R.id.layout_bottom_pic -> picType = 2
            R.id.layout_hand_pic -> picType = 3
            else -> {}
        }
        // picType changes even when editing is off; only the picker is skipped.
        if (editable)
            pickPhoto()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            // The result itself carries no slot, so picType must still hold the slot from the last
            // tap.
            mPresenter?.handleImagesResult(PictureSelector.obtainMultipleResult(data), picType)
        }
    }

    //设置认证信息内容
    override fun setDetail(detail: NameCertificateBean) {
        // Resets the form to editable first; the final state is set from is_pass at the end of
        // this method.
        setEditable(true)
        findViewById<EditText>(R.id.edt_name).apply {
            setText(detail.real_name)
            // Moves the cursor past the last character of the loaded name.
            setSelection(text.toString().length)
        }
        findViewById<EditText>(R.id.edt_id_num).setText(detail.id_code)
        setCardPic(detail.id_front, 1)
        setCardPic(detail.id_back, 2)
        setCardPic(detail.hand_hold, 3)
        // Type 3 with back_reason "Name mismatch" shows the panel; for any other type, null is
        // passed and the panel is hidden.
        showBackReason(if (type == 3) detail.back_reason else null)
        findViewById<TextView>(R.id.tv_button).apply {
            visibility = if (detail.is_pass == 2) View.GONE else View.VISIBLE
        }
        // An is_pass of 2 disables both fields and the picker, and the button above is hidden.
        setEditable(detail.is_pass != 2)
    }

    override fun setCardPic(path: String?, type: Int) {
        var view: ImageView? = null
        // Only slots 1, 2 and 3 map to an image view.
        when (type) {
            1 -> {
                view = findViewById<RoundedImageView>(R.id.iv_up_pic)
            }
            2 -> {
                view = findViewById<RoundedImageView>(R.id.iv_down_pic)
            }
            3 -> {
                view = findViewById<RoundedImageView>(R.id.iv_hand_pic)
            }
        }

        // Uses the activity as the Glide owner, whereas the other forms use the image view.
        GlideApp.with(this).load(path).into(view!!)
    }

    override fun finishSelf() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    //是否可以编辑
    override fun setEditable(editable: Boolean) {
        // Stored so that onClick can skip the picker when the record cannot be changed.
        this@CertificateNameActivity.editable = editable
        findViewById<EditText>(R.id.edt_name).apply {
            isEnabled = editable
            if (editable) {
                setTextColor(
                    ContextCompat.getColor(
                        this@CertificateNameActivity,
                        R.color.text_color_333
                    )
                )
            } else {
                setTextColor(
                    ContextCompat.getColor(
                        this@CertificateNameActivity,
                        R.color.text_color_999
                    )
                )
            }
        }
        findViewById<EditText>(R.id.edt_id_num).apply {
            isEnabled = editable
            if (editable) {
                setTextColor(
                    ContextCompat.getColor(
                        this@CertificateNameActivity,
                        R.color.text_color_333
                    )
                )
            } else {
                setTextColor(
                    ContextCompat.getColor(
                        this@CertificateNameActivity,
                        R.color.text_color_999
                    )
                )

            }
        }
    }

    private fun pickPhoto() {
        PictureSelector.create(this@CertificateNameActivity).openGallery(PictureMimeType.ofImage())
                .isCamera(true).isGif(false).compress(true).enableCrop(false)
                .minimumCompressSize(250).cropCompressQuality(100).maxSelectNum(1).forResult(PictureConfig.CHOOSE_REQUEST)
    }

    private fun showBackReason(backReason: String?) {
        // Blank text counts as no reason, so a reason made only of spaces hides the panel.
        if (backReason.isNullOrBlank()) {
            findViewById<LinearLayout>(R.id.layout_back_reason).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.layout_back_reason).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_back_reason).text = backReason
        }
    }

}
