/*
 * Shows discovery items as a title plus a rounded image taken from the first entry of a
 * comma-separated picture list. The list starts empty. getDiscoveryId and getDiscoveryItem look
 * items up by adapter position.
 */
package com.ds.taitiao.adapter.mtiao

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ds.taitiao.R
import com.ds.taitiao.bean.FindBean
import com.ds.taitiao.util.GlideUtils

class ChooseDiscoveryAdapter(layoutResId: Int) : BaseQuickAdapter<FindBean, BaseViewHolder>(layoutResId, ArrayList()) {
    override fun convert(holder: BaseViewHolder, item: FindBean) {
        holder.setText(R.id.item_tv_text, item.title)
        GlideUtils.LoadImageRound(mContext, getFirstImageUrl(item.preview_pic_url), holder.getView<ImageView>(R.id.item_iv_img), true)
    }

    /**
     * Keeps only the text before the first comma: "a.jpg,b.jpg" gives "a.jpg", and a value without
     * a comma is returned whole.
     */
    private fun getFirstImageUrl(picUrls: String): String {
        val pic_array = picUrls.split(",")
        return pic_array[0]
    }

    fun getDiscoveryId(position: Int): Long {
        // Gives 0 when position is at or past the end of the data.
        return if (mData != null && position < mData.size) mData[position]?.id!! else 0
    }

    fun getDiscoveryItem(position: Int): FindBean? {
        // Gives null for an empty list or a position at or past the end, so callers must check the
        // result.
        return if (mData == null || mData.size <= 0 || position >= mData.size) null else mData[position]
    }


}
