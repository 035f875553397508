/*
 * Keeps one ProfileBean that every field screen edits. Each row starts a screen for a result with
 * the current value, onActivityResult writes the returned value into the bean, and showProfile
 * redraws all rows from it. Pictures go through EditProfilePresenter: portrait picks go to
 * handleImagesResult and album picks go to handleSelectedImages. The presenter answers through
 * setPortrait, setSelectedImages and setImages. Saving copies the bean and the portrait into an
 * EditProfileParam and passes it, with the album list, to saveChanged; onSaveSucceed then returns
 * the bean.
 */
package com.ds.taitiao.activity.mine

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import com.ds.taitiao.GlideApp
import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseActivity
import com.ds.taitiao.adapter.mine.MyAlbumRecyclerAdapter
import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.bean.ProfileBean
import com.ds.taitiao.bean.mine.CityEditBean
import com.ds.taitiao.common.Constants
import com.ds.taitiao.modeview.mine.IEditProfileActivity
import com.ds.taitiao.param.mine.EditProfileParam
import com.ds.taitiao.presenter.mine.EditProfilePresenter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import kotlinx.android.synthetic.main.activity_edit_profile.*

/**
 * 编辑资料: takes the profile as INTENT_EXTRA, lets each field be edited on its own screen, the
 * portrait and the album (up to 8) be picked, and on save hands the edited profile back under
 * INTENT_EXTRA with RESULT_OK.
 */
class EditProfileActivity : BaseActivity<EditProfilePresenter>(), IEditProfileActivity {

    // Request codes for the two pickers. In onActivityResult they are matched before the EDIT_
    // codes, so they must not equal any of them.
    private val requestPortrait = Constants.REQUEST_CODE_GALLERY
    private val requestAlbum = PictureConfig.CHOOSE_REQUEST

    private var profile = ProfileBean()
    /**
     * The profile carries no portrait, so the signed-in user's stored one is sent back unless a
     * new one is uploaded.
     */
    private var portrait: String? = null
    // Starts empty. setImages fills it from the profile's pic_urls during initViews.
    private val albumAdapter = MyAlbumRecyclerAdapter(ArrayList())

    override fun initLayout() = R.layout.activity_edit_profile

    override fun initPresenter() {
        super.initPresenter()
        mPresenter = EditProfilePresenter()
    }

    override fun getIntentData() {
        super.getIntentData()
        (intent?.getSerializableExtra(Constants.INTENT_EXTRA) as? ProfileBean)?.let { profile = it }
        portrait = MyApplication.mUserInfo?.userinfo?.protrait
    }

    override fun initViews() {
        super.initViews()
        setToolbarWithoutTitle(toolbar)
        // The album shows four pictures per row.
        rv_album.layoutManager = GridLayoutManager(mContext, 4)
        rv_album.adapter = albumAdapter
        // Goes through setPortrait, which draws the picture and also stores the URL back into
        // portrait.
        setPortrait(portrait)
        // Goes through setImages so that profile.pic_urls and the adapter start out matching.
        setImages(profile.pic_urls)
        showProfile()
    }

    override fun addListeners() {
        super.addListeners()
        layout_portrait.setOnClickListener {
            // Single mode lets the user pick only one picture for the portrait.
            PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
                    .selectionMode(PictureConfig.SINGLE).forResult(requestPortrait)
        }
        layout_name.setOnClickListener {
            // Name and introduction share EditNameActivity. The INTENT_EXTRA_TYPE extra tells that
            // screen which field it is editing.
            edit(EditNameActivity::class.java, IEditProfileActivity.EDIT_NAME, profile.nick_name,
                    EditNameActivity.EDIT_NAME)
        }
        layout_introduce.setOnClickListener {
            edit(EditNameActivity::class.java, IEditProfileActivity.EDIT_INTRODUCTION, profile.introduce,
                    EditNameActivity.EDIT_INTRODUCTION)
        }
        layout_gender.setOnClickListener {
            // The gender, birthday, phone and email screens get only the current value and no type
            // extra.
            edit(ChooseGenderActivity::class.java, IEditProfileActivity.EDIT_GENDER, profile.sex)
        }
        layout_birthday.setOnClickListener {
            edit(EditBirthdayActivity::class.java, IEditProfileActivity.EDIT_BIRTHDAY, profile.birthday)
        }
        layout_phone.setOnClickListener {
            edit(ChangePhoneActivity::class.java, IEditProfileActivity.EDIT_PHONE, profile.mobile)
        }
        layout_email.setOnClickListener {
            edit(ChangeEmailActivity::class.java, IEditProfileActivity.EDIT_EMAIL, profile.email)
        }
        layout_district.setOnClickListener {
            // The district is sent as three separate parts but comes back as one CityEditBean,
            // which onActivityResult handles in its own branch.
            val intent = Intent(mContext, EditCityActivity::class.java)
            intent.putExtra(Constants.INTENT_EXTRA_PROVINCE, profile.province)
            intent.putExtra(Constants.INTENT_EXTRA_CITY, profile.city)
            intent.putExtra(Constants.INTENT_EXTRA_AREA, profile.area)
            startActivityForResult(intent, IEditProfileActivity.EDIT_DISTRICT)
        }
        albumAdapter.setAddButtonClickListener(object : MyAlbumRecyclerAdapter.OnAddBtnClickListener {
            override fun onAddBtnClick() {
                PictureSelector.create(this@EditProfileActivity).openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(albumAdapter.getLastNum()).forResult(requestAlbum)
            }
        })
        albumAdapter.setDelButtonClickListener(object : MyAlbumRecyclerAdapter.OnDelBtnClickListener {
            override fun onDelBtnClick(position: Int) {
                // Ignores a position that is out of range, such as a second tap on a row that is
                // already removed.
                if (position < 0 || position >= albumAdapter.data.size) return
                // removeAt returns the entry it removed, and that entry is passed to the
                // presenter's removeLocalMedia.
                mPresenter.removeLocalMedia(albumAdapter.data.removeAt(position))
                // Refreshes everything, because removing one row shifts the position of every row
                // after it.
                albumAdapter.notifyDataSetChanged()
            }
        })
        menu_item_done.setOnClickListener {
            val param = EditProfileParam()
            param.nick_name = profile.nick_name
            param.introduce = profile.introduce
            param.sex = profile.sex
            param.birthday = profile.birthday
            param.mobile = profile.mobile
            param.email = profile.email
            param.province = profile.province
            param.city = profile.city
            param.area = profile.area
            param.protrait = portrait
            // An empty album is sent as empty, so removing every picture is saved too.
            if (albumAdapter.data.isEmpty()) param.pic_urls = ""
            // The album goes to the presenter as its own list. The param's pic_urls is set here
            // only when the album is empty.
            mPresenter.saveChanged(param, albumAdapter.data)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled screens and results that carry no data leave the profile unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) return
        // Read once before the when. The picker and district branches do not use it.
        val text = data.getStringExtra(Constants.INTENT_EXTRA)
        when (requestCode) {
            requestPortrait -> mPresenter.handleImagesResult(PictureSelector.obtainMultipleResult(data))
            requestAlbum -> mPresenter.handleSelectedImages(PictureSelector.obtainMultipleResult(data))
            IEditProfileActivity.EDIT_NAME -> profile.nick_name = text
            IEditProfileActivity.EDIT_INTRODUCTION -> profile.introduce = text
            IEditProfileActivity.EDIT_GENDER -> profile.sex = text
            IEditProfileActivity.EDIT_BIRTHDAY -> profile.birthday = text
            IEditProfileActivity.EDIT_PHONE -> profile.mobile = text
            IEditProfileActivity.EDIT_EMAIL -> profile.email = text
            // A result without a CityEditBean leaves the district as it was.
            IEditProfileActivity.EDIT_DISTRICT -> (data.getSerializableExtra(Constants.INTENT_EXTRA) as? CityEditBean)?.let {
                profile.province = it.province
                profile.city = it.city
                // The bean's district field is stored as profile.area.
                profile.area = it.district
            }
        }
        // The rows are redrawn after every result, including picker results that change no text.
        showProfile()
    }

    override fun setImages(urls: String?) {
        profile.pic_urls = urls
        // If imageUrlsToList returns null, the album is shown empty.
        albumAdapter.setNewData(mPresenter.imageUrlsToList(urls) ?: mutableListOf())
    }

    override fun getUserInfo(): ProfileBean? = profile

    override fun onSaveSucceed() {
        // An emptied album is handed back with null pic_urls, while the save request sent it as
        // empty text.
        if (albumAdapter.data.isEmpty()) profile.pic_urls = null
        setResult(Activity.RESULT_OK, Intent().putExtra(Constants.INTENT_EXTRA, profile))
        finish()
    }

    override fun setSelectedImages(dataList: List<String>?, isPathData: Boolean) {
        // Newly picked images are added after the ones already in the album.
        dataList?.let { albumAdapter.addData(it) }
    }

    override fun setPortrait(url: String?) {
        portrait = url
        GlideApp.with(this).load(url).into(iv_portrait)
    }

    // The type extra is added only when given, so screens that read no type never receive
    // INTENT_EXTRA_TYPE.
    private fun edit(screen: Class<*>, requestCode: Int, value: String?, type: Int? = null) {
        val intent = Intent(mContext, screen)
        intent.putExtra(Constants.INTENT_EXTRA, value)
        type?.let { intent.putExtra(Constants.INTENT_EXTRA_TYPE, it) }
        startActivityForResult(intent, requestCode)
    }

    private fun showProfile() {
        tv_name.text = profile.nick_name
        tv_introduce.text = profile.introduce
        tv_gender.text = profile.sex
        tv_birthday.text = profile.birthday
        tv_phone.text = profile.mobile
        tv_email.text = profile.email
        // Empty parts are dropped so the spacing stays single. For example, province "A", city
        // null and area "C" show as "A C".
        tv_district.text = listOf(profile.province, profile.city, profile.area)
                .filterNot { it.isNullOrEmpty() }.joinToString(" ")
    }
}
