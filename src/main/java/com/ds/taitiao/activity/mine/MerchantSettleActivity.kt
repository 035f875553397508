/*
 * Runs the merchant application screen: it collects company and contact details, a certificate
 * image, and a country and category choice into one MerchantSettleParam, then hands it to
 * MerchantSettlePresenter. The presenter calls back through IMerchantSettleActivity:
 * showPickerDialog opens a country (type 1) or category (type 2) picker, setCardImage shows the
 * chosen picture, and finishSelf closes the screen. Tapping the certificate first checks camera
 * and media permissions, then opens the gallery, and the picked image returns through
 * onActivityResult to the presenter. A category is picked within the current country, so choosing
 * a new country clears any earlier category.
 */
package com.ds.taitiao.activity.mine

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.ds.taitiao.GlideApp
import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseActivity
import com.ds.taitiao.bean.tiaoji.CategoryBean
import com.ds.taitiao.dialog.MyPickerDialog
import com.ds.taitiao.modeview.mine.IMerchantSettleActivity
import com.ds.taitiao.param.mine.MerchantSettleParam
import com.ds.taitiao.presenter.mine.MerchantSettlePresenter
import com.ds.taitiao.util.PermissionUtils
import com.ds.taitiao.util.ToastUtil
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.makeramen.roundedimageview.RoundedImageView

class MerchantSettleActivity : BaseActivity<MerchantSettlePresenter>(),
                               IMerchantSettleActivity {

    /**
     * Builds up the form across clicks: picker choices write country_id and classiyf_id as soon as
     * they are made, while the text fields are copied in only when the submit button is tapped.
     */
    private var merchantSettleParam = MerchantSettleParam()

    //---type 1
    private var countryIndex = 0

    //---type 2
    private var classifyIndex = 0

    override fun initPresenter() {
        super.initPresenter()
        mPresenter = MerchantSettlePresenter()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        setToolbarWithoutTitle(findViewById(R.id.toolbar))
    }

    override fun initLayout() : Int {
        return R.layout.activity_merchant_settle
    }

    override fun requestOnCreate() {
        super.requestOnCreate()

        // Loads type 1 data at startup; taps on the country and category fields repeat this call
        // with a second argument of true.
        mPresenter?.loadCountry(1)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 188 is the request code that pickPhoto passes to forResult, so only the gallery result
        // goes to the presenter.
        if (requestCode == 188) {
            mPresenter?.handleImagesResult(PictureSelector.obtainMultipleResult(data))
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the code-77 permission result is handled; if access is granted the gallery opens at
        // once, otherwise a toast reports the refusal.
        if (requestCode == 77) {
            if (PermissionUtils.getInstance().isPermissionPermitted(permissions, grantResults)) {
                pickPhoto()
            } else {
                ToastUtil.show(R.string.camera_media_permission_denied)
            }
        }
    }

    override fun addListeners() {
        super.addListeners()
        findViewById<RoundedImageView>(R.id.iv_certificate).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Both camera and media access are required, since pickPhoto turns on the camera
                // tile inside the gallery.
                if (PermissionUtils.getInstance().hasCameraPermission(this@MerchantSettleActivity) &&
                        PermissionUtils.getInstance().hasMediaPermission(this@MerchantSettleActivity)) {
                    pickPhoto()
                } else {
                    PermissionUtils.getInstance().requestCameraPermission(this@MerchantSettleActivity)
                }
            }
        })

        findViewById<TextView>(R.id.tv_button).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                //record param
                merchantSettleParam.name = findViewById<EditText>(R.id.edt_company_name).text.toString().trim()
                merchantSettleParam.contact_email = findViewById<EditText>(R.id.edt_email).text.toString().trim()
                merchantSettleParam.contact_mobile = findViewById<EditText>(R.id.edt_phone).text.toString().trim()
                merchantSettleParam.contact_name = findViewById<EditText>(R.id.edt_name).text.toString().trim()
                merchantSettleParam.url = findViewById<EditText>(R.id.edt_url).text.toString()

                //submit to server
                mPresenter?.submitApply(merchantSettleParam)
            }
        })

        findViewById<TextView>(R.id.tv_country).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                mPresenter?.loadCountry(1, true)
            }
        })

        findViewById<TextView>(R.id.tv_category).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Type 2 asks for categories, and the dialog later narrows them by the country_id
                // already stored.
                mPresenter?.loadCountry(2, true)
            }
        })

    }

    override fun setCardImage(path: String?) {
        // The request is sized to the view's current width and height, so the image is loaded at
        // the size it is shown.
        GlideApp.with(findViewById<RoundedImageView>(R.id.iv_certificate)).load(path)
            .override(findViewById<RoundedImageView>(R.id.iv_certificate).width, findViewById<RoundedImageView>(R.id.iv_certificate).height)
            .into(findViewById(R.id.iv_certificate))
    }

    override fun showPickerDialog(data: MutableList<CategoryBean>, type: Int) {
        var dialog = MyPickerDialog(this@MerchantSettleActivity, data, object : MyPickerDialog.CompleteCallback{
            override fun onComplete(content: String?, id: Long?, index: Int) {
                when(type) {
                    1 -> {
                        findViewById<TextView>(R.id.tv_country).text = content
                        merchantSettleParam.country_id = id
                        // Categories depend on the country, so a new country resets the stored
                        // category id to 0 and blanks its label; classifyIndex keeps its old
                        // value.
                        merchantSettleParam.classiyf_id = 0L
                        findViewById<TextView>(R.id.tv_category).text = ""
                        countryIndex = index
                    }

                    2 -> {
                        classifyIndex = index
                        findViewById<TextView>(R.id.tv_category).text = content
                        merchantSettleParam.classiyf_id = id
                    }
                }
            }
        }, type, if (type == 1) countryIndex else classifyIndex)

        when(type) {
            1 -> dialog.showCountryDialog()
            // The category dialog receives the stored country_id so it can offer that country's
            // categories.
            2 -> dialog.showClassifyDialog(merchantSettleParam.country_id)
        }
    }

    override fun finishSelf() {
        finish()
    }

    /**
     * 弹出系统相册，选择一张图片
     */
    private fun pickPhoto() {
        // Allows one image, with a camera tile, no GIFs, compression on and cropping off; request
        // code 188 links the result to onActivityResult.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .selectionMode(1)
            .isCamera(true)
            .isGif(false)
            .compress(true)
            .enableCrop(false)
            .minimumCompressSize(250)
            .cropCompressQuality(100)
            .maxSelectNum(1)
            .forResult(188);
    }
}
