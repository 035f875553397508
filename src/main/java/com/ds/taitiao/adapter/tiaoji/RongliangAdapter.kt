/*
 * Lists goods options as chips labeled by category_param, with a yellow background when selected
 * and gray otherwise. The adapter never changes isSelect itself, so callers toggle the beans and
 * refresh. selectItem reads back the current choice.
 */
package com.ds.taitiao.adapter.tiaoji

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ds.taitiao.bean.mytiao.GoodsListBean

import org.litepal.R

class RongliangAdapter(layoutResId: Int, data: List<GoodsListBean>?) : BaseQuickAdapter<GoodsListBean, BaseViewHolder>(layoutResId, data) {
    var enableSelected = true


    override fun convert(helper: BaseViewHolder, item: GoodsListBean) {
        helper.setText(R.id.text, item.category_param)
        // Both branches set the background so recycled chips do not keep another option's
        // highlight.
        if (item.isSelect) {
            helper.setBackgroundRes(R.id.text, com.ds.taitiao.R.mipmap.order_oral_bg_yellow)
        } else {
            helper.setBackgroundRes(R.id.text, com.ds.taitiao.R.mipmap.order_oral_bg_gray)
        }
    }

    /**
     * Scans mData in order, so with several selected beans the earliest one wins; returns null
     * when none is selected.
     */
    val selectItem: GoodsListBean?
        get() {
            for (it1 in mData) {
                if (it1.isSelect) {
                    return it1
                }
            }
            return null
        }
}
