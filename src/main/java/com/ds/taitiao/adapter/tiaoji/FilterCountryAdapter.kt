/*
 * Shows country names as single-choice pill chips backed by each bean's isSelect flag. A tap
 * clears all flags, toggles the tapped country and calls notifyDataSetChanged so every chip
 * redraws its border. select reads back the chosen country name, which gives the filter the
 * current choice without tracking it separately.
 */
package com.ds.taitiao.adapter.tiaoji

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ds.taitiao.R
import com.ds.taitiao.result.MarketSearchResult

class FilterCountryAdapter(layoutResId: Int, data: MutableList<MarketSearchResult.CountryBean>?) : BaseQuickAdapter<MarketSearchResult.CountryBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: MarketSearchResult.CountryBean) {

        helper.setText(R.id.tv_circle, item.country_name)

        // Explicit backgrounds in both branches keep recycled chips from showing a stale border.
        if (item.isSelect) {
            helper.setBackgroundRes(R.id.tv_circle, R.drawable.shape_oral_bg_gray_with_yellow_border)
        } else {
            helper.setBackgroundRes(R.id.tv_circle, R.drawable.shape_oral_bg_gray)
        }


        // Clearing runs before the toggle, so tapping an unselected country ends with only that
        // country selected.
        helper.getView<TextView>(R.id.tv_circle).setOnClickListener {
            for (it1 in data) {
                if (it1.isSelect) {
                    it1.isSelect = false

                }
            }
            item.isSelect = !item.isSelect
            this.notifyDataSetChanged()
        }
    }

    /**
     * Scans in list order and returns the first selected country_name, or an empty string when
     * nothing is selected.
     */
    val select: String
        get() {
            for (it1 in data) {
                if (it1.isSelect) {
                    return it1.country_name
                }
            }
            return ""
        }

}
