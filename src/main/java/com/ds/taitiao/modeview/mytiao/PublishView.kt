/*
 * Callbacks for a publish editor: selected images, optional goods and find info, visibility
 * toggles for each section, clearing image caches, and closing the screen.
 */
package com.ds.taitiao.modeview.mytiao

import com.ds.taitiao.bean.home.GoodsBaseBean
import com.ds.taitiao.bean.mytiao.FindInfoBean
import com.ds.taitiao.modeview.BaseView

interface PublishView : BaseView {
    /**
     * The image path list is non-null, so an empty selection comes as an empty list.
     */
    fun setSelectedImages(selectedImages: List<String>)

    fun setGoodInfo(goodInfoBean: GoodsBaseBean?)

    fun setFindInfo(findInfoBean: FindInfoBean?)

    /**
     * This and the next four toggles each switch one editor section on or off on its own.
     */
    fun setShowAddButton(show: Boolean)

    fun setShowImgRecycler(show: Boolean)

    fun setShowGoodOption(show: Boolean)

    fun setShowGoodContent(show: Boolean)

    fun setShowFindText(show: Boolean)

    /**
     * Kept apart from finishActivity, so caches can be cleared without closing the screen.
     */
    fun clearImageCaches()

    fun finishActivity()
}
