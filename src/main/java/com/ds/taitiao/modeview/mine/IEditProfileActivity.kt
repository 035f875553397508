/*
 * Profile-edit view callbacks for setting images and the portrait, reading the ProfileBean,
 * signalling a save and setting a selected-image list; the companion holds seven distinct edit
 * request codes, 11 to 17.
 */
package com.ds.taitiao.modeview.mine

import com.ds.taitiao.bean.ProfileBean
import com.ds.taitiao.modeview.BaseView

/**
 * @description: 编辑资料
 */
interface IEditProfileActivity : BaseView {
    fun setImages(urls: String?)
    fun getUserInfo(): ProfileBean?
    fun onSaveSucceed()
    /**
     * Callers that omit isPathData get true.
     */
    fun setSelectedImages(dataList: List<String>?, isPathData:Boolean = true)
    fun setPortrait(url: String?)

    companion object {
        const val EDIT_NAME = 11
        const val EDIT_EMAIL = 12
        const val EDIT_PHONE = 13
        const val EDIT_GENDER = 14
        const val EDIT_BIRTHDAY = 15
        const val EDIT_DISTRICT = 16
        const val EDIT_INTRODUCTION = 17
    }
}
