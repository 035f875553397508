/*
 * Shows each address string of the list in the item_tv_address view of its row, with no other
 * binding.
 */
package com.ds.taitiao.adapter.mtiao

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ds.taitiao.R

/**
 * 位置列表适配器
 */
class LocationAdapter(layoutResId: Int, data: MutableList<String>?) :
        BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.item_tv_address, item)
    }
}
