/*
 * Fills one balance-history row with the time string, a Chinese label for the record type, and the
 * amount signed by whether money_type marks income.
 */
package com.ds.taitiao.adapter.mine

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ds.taitiao.R
import com.ds.taitiao.bean.mine.BalanceBean
import com.ds.taitiao.common.CommonUtils

/**
 * Description  余额明细Adapter
 */

class BalanceDetailRecyclerAdapter(dateList: List<BalanceBean>) :
        BaseQuickAdapter<BalanceBean, BaseViewHolder>(R.layout.content_recycler_balance_detail, dateList) {

    /**
     * GAIN and PAY are compared with money_type, while the other codes are compared with type. So
     * equal values such as GAIN and TIAO_SHOU never clash.
     */
    private var RED_PACK = 0 // 红包
    private val GAIN = 1 // 收入
    private val PAY = 2// 支出

    private val TIAO_SHOU = 1// 挑手
    private val ORDER = 2 // 下单
    private val WITHDRAW = 3 // 提现


    override fun convert(helper: BaseViewHolder, item: BalanceBean?) {
        if (item != null) {
            val tvDate = helper.getView<TextView>(R.id.item_tv_date)
            tvDate.text = item.timeStr
            val tvType = helper.getView<TextView>(R.id.item_tv_type)
            val type = item.type
            // A null type, or any type outside 0 to 3, leaves the label empty.
            tvType.text = if (type != null && type == RED_PACK) "红包" else if (type != null && type == TIAO_SHOU) "挑手" else if (type != null && type == ORDER) "下单" else if (type != null && type == WITHDRAW) "提现" else ""
            val money_type = item.money_type
            // Only GAIN gives a plus sign. PAY, any other code or null all show a minus, e.g.
            // money_type 2 with money 5 shows a minus before handleMoney's text.
            val moneyStr = if (money_type != null && money_type == GAIN) "+" else "-"
            val tvMoney = helper.getView<TextView>(R.id.item_tv_money)
            tvMoney.text = moneyStr + CommonUtils.handleMoney(item.money)
        }
    }


}
