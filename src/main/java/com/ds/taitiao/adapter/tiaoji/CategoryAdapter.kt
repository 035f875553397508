/*
 * Binds each CategoryBean row to one text cell and restyles the row by its selected state. The
 * label comes from either classify_name or country_name, chosen for every row by the adapter-wide
 * type switch. Selection lives in each bean's isSelect flag, so the caller sets isSelect or type
 * and then refreshes the adapter for the change to show.
 */
package com.ds.taitiao.adapter.tiaoji

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ds.taitiao.R
import com.ds.taitiao.bean.tiaoji.CategoryBean

class CategoryAdapter(layoutResId: Int, data: List<CategoryBean>?) : BaseQuickAdapter<CategoryBean, BaseViewHolder>(layoutResId, data) {

    /**
     * Read in convert for every row, so rows that are already bound keep their old label until the
     * adapter is refreshed; 0 picks classify_name and any other value picks country_name.
     */
    var type = 0    //0:分类  其他:国家

    override fun convert(helper: BaseViewHolder, item: CategoryBean) {
        helper.setText(R.id.tv_text, if (type == 0) {
            item.classify_name
        } else {
            item.country_name
        }
        )
        // Both branches set bold, background and the iv_select visibility explicitly, because a
        // recycled holder would otherwise keep the previous row's selected look.
        if (item.isSelect) {
            helper.getView<TextView>(R.id.tv_text).paint.isFakeBoldText = true
            helper.setBackgroundColor(R.id.main_view, mContext.resources.getColor(R.color.white))
                    .setGone(R.id.iv_select, true)
        } else {
            helper.getView<TextView>(R.id.tv_text).paint.isFakeBoldText = false
            helper.setBackgroundColor(R.id.main_view, mContext.resources.getColor(R.color.activity_bg))
                    .setGone(R.id.iv_select, false)
        }

    }


}
