/*
 * Shows one express-tracking entry per row: the entry's time stamp is split into a time line and a
 * date line, its text goes below, and the divider is hidden on the last row. The row at position 0
 * uses dark text and every later row uses grey. getDateTime does the splitting by parsing ftime as
 * "yyyy-MM-dd HH:mm" and formatting the parsed value again with either the date or the time
 * pattern.
 */
package com.ds.taitiao.adapter.mine.order

import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ds.taitiao.R
import com.ds.taitiao.bean.mine.ExpressBean

import java.text.SimpleDateFormat

class ExpressRecyclerAdapter(data: MutableList<ExpressBean>) : BaseQuickAdapter<ExpressBean, BaseViewHolder>(R.layout.content_recycler_express, data) {
    /**
     * Output patterns for getDateTime; the input is always read as "yyyy-MM-dd HH:mm", whichever
     * of these is passed.
     */
    private val dateFormat = "yyyy-MM-dd"
    private val timeFormat = "HH:mm"

    override fun convert(helper: BaseViewHolder, item: ExpressBean?) {
        if (item==null){
            return
        }
        // A null or blank ftime clears tv_time and tv_date, so they never keep text from an
        // earlier entry.
        if (!item.ftime.isNullOrBlank()) {

            val mTvExpressTime = helper.getView<TextView>(R.id.tv_time)
            // The same ftime is parsed twice, once per pattern, so a value such as "yyyy-MM-dd
            // HH:mm" gives its HH:mm part here and its date part below; a value that does not
            // parse leaves both views empty.
            mTvExpressTime.setText(getDateTime(item.ftime!!, timeFormat))
            val mTvExpressDate = helper.getView<TextView>(R.id.tv_date)
            mTvExpressDate.setText(getDateTime(item.ftime!!, dateFormat))

        } else {
            helper.getView<TextView>(R.id.tv_time).setText("")
            helper.getView<TextView>(R.id.tv_date).setText("")
        }

        val mTvExpressStation = helper.getView<TextView>(R.id.tv_content)
        mTvExpressStation.setText(item.context ?: "")
        val line=helper.getView<View>(R.id.line)
        // Only the row at the final adapter position loses its divider, so the line stops after
        // the last entry.
        line.visibility=if(helper.adapterPosition==itemCount-1) View.GONE else View.VISIBLE
        // Both branches set all three colours because rows are recycled; without the else, a grey
        // row reused at position 0 would stay grey.
        if (helper.adapterPosition > 0) {
            //设置灰色
            helper.getView<TextView>(R.id.tv_time).setTextColor(ContextCompat.getColor(mContext, R.color.text_color_999))
            helper.getView<TextView>(R.id.tv_date).setTextColor(ContextCompat.getColor(mContext, R.color.text_color_999))
            helper.getView<TextView>(R.id.tv_content).setTextColor(ContextCompat.getColor(mContext, R.color.text_color_999))

        } else {
            //设置深色
            helper.getView<TextView>(R.id.tv_time).setTextColor(ContextCompat.getColor(mContext, R.color.text_color_333))
            helper.getView<TextView>(R.id.tv_date).setTextColor(ContextCompat.getColor(mContext, R.color.text_color_333))
            helper.getView<TextView>(R.id.tv_content).setTextColor(ContextCompat.getColor(mContext, R.color.text_color_333))
        }
    }

    private fun getDateTime(dateTime: String, format: String): String {
        var dateStr = ""
        // A new formatter is made on each call; after a successful parse, applyPattern switches
        // this same instance to the output pattern. A parse failure is caught and printed, and ""
        // is returned.
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm")
        try {
            val date = formatter.parse(dateTime)
            if (date != null) {
                formatter.applyPattern(format)
                dateStr = formatter.format(date)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return dateStr

    }
}
