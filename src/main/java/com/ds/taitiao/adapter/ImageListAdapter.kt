/*
 * Shows each image URL of the list in the iv_pic view of its row through GlideUtils. The rows have
 * no text and no click handling of their own.
 */
package com.ds.taitiao.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ds.taitiao.R
import com.ds.taitiao.util.GlideUtils

/**
 * 评论图片列表适配器
 */
class ImageListAdapter(layoutResId: Int, data: List<String>?) :
        BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: String) {
        GlideUtils.loadImage(mContext, item, helper.getView<ImageView>(R.id.iv_pic), true)
    }
}
