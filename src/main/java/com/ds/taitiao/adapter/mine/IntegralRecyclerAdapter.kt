/*
 * Binds each point record to a row showing its formatted time, its description and its signed
 * point amount.
 */
package com.ds.taitiao.adapter.mine

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ds.taitiao.R
import com.ds.taitiao.bean.mine.IntegralBean
import com.ds.taitiao.common.CommonUtils

class IntegralRecyclerAdapter(dateList: MutableList<IntegralBean>) :
    BaseQuickAdapter<IntegralBean, BaseViewHolder>(R.layout.content_recycler_balance_detail, dateList) {
    private val ADD = 1
    private val SUB = 2


    override fun convert(helper: BaseViewHolder, item: IntegralBean?) {
        item?.run {
            var dateView = helper.getView<TextView>(R.id.item_tv_date)
            // add_time goes through CommonUtils.timeStamp2Date with a minute-precision pattern.
            dateView.text = CommonUtils.timeStamp2Date(item.add_time, "yyyy-MM-dd HH:mm")

            var typeView = helper.getView<TextView>(R.id.item_tv_type)
            typeView.text = item.content

            // Any type other than ADD gets a minus, not just SUB. For example, type 2 with point
            // 30 gives "-30" and type 1 gives "+30".
            var typeSym = if (item.type == ADD) "+" else "-"
            var moneyView = helper.getView<TextView>(R.id.item_tv_money)
            moneyView.text = "$typeSym${item.point}"

        }

    }
}
