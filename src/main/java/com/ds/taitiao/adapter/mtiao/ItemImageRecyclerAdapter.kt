/*
 * Loads each image URL string into the row's ImageView with Glide. getItemCount caps the row count
 * at three, so a longer list shows only its first three URLs.
 */
package com.ds.taitiao.adapter.mtiao

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ds.taitiao.GlideApp
import com.ds.taitiao.R

/**
 * 图片适配器
 */
class ItemImageRecyclerAdapter(resId: Int, data: List<String>) : BaseQuickAdapter<String, BaseViewHolder>(resId, data) {
    override fun convert(helper: BaseViewHolder, item: String) {
        GlideApp.with(mContext)
                .load(item)
                .imageLoadingEqual()
                .into(helper.getView<View>(R.id.item_iv_img) as ImageView)
    }

    /**
     * 最多显示3张图片
     */
    override fun getItemCount(): Int {
        // Example: 5 URLs give 3 rows, 2 URLs give 2, and an empty list gives 0.
        return if (data.size > 3) 3 else data.size
    }

}
