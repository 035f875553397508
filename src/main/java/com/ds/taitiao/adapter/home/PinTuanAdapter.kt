/*
 * Shows group-buy orders, each row with a picture, a name, the open places and a live countdown to
 * time_out. convert starts one CountDownTimer per row. It keeps the timer in countDownList and as
 * a tag on the row view, so a recycled row can stop its previous item's timer first.
 * cancelAllTimers cancels every timer in the list, and no method here calls it.
 */
package com.ds.taitiao.adapter.home

import android.os.CountDownTimer
import android.util.Log
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ds.taitiao.R
import com.ds.taitiao.bean.tiaoji.CollageOrderBean
import com.ds.taitiao.util.GlideUtils
import com.ds.taitiao.util.TimeUtil
import java.util.ArrayList
import java.util.Date

class PinTuanAdapter(layoutResId: Int, data: List<CollageOrderBean>?) :
        BaseQuickAdapter<CollageOrderBean, BaseViewHolder>(layoutResId, data) {

    /**
     * Timers started by convert. One replaced on a recycled row is removed, and finished ones
     * remain.
     */
    var countDownList: MutableList<CountDownTimer> = ArrayList()

    override fun convert(helper: BaseViewHolder, item: CollageOrderBean) {
        GlideUtils.loadImage(mContext, item.preview_pic_url, helper.getView<ImageView>(R.id.good_pic), true)
        // Open places are people_number minus join_number, e.g. 5 needed and 3 joined shows 2.
        helper.setText(R.id.text2, (item.people_number - item.join_number).toString())
                .setText(R.id.tv_good_title, item.goods_name)
                .setText(R.id.text4, "仅剩" + TimeUtil.changeTime(item.time_out - Date().time))

        helper.addOnClickListener(R.id.tv_go_tuan)

        // The timer running on this row for a previous item is stopped before a new one starts.
        val oldTimer = helper.itemView.getTag(R.id.text4) as? CountDownTimer
        if (oldTimer != null) {
            oldTimer.cancel()
            countDownList.remove(oldTimer)
            helper.itemView.setTag(R.id.text4, null)
        }
        // Measured again after the text above is set. When zero or below, no timer starts and the
        // row keeps that static text.
        val time = item.time_out - Date().time
        if (time > 0) {
            val countDownTimer = object : CountDownTimer(time, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    helper.setText(R.id.text4, "仅剩" + TimeUtil.changeTime(millisUntilFinished))
                }

                override fun onFinish() {
                    helper.setText(R.id.text4, "仅剩" + "00:00:00")
                }
            }
            countDownTimer.start()
            countDownList.add(countDownTimer)
            helper.itemView.setTag(R.id.text4, countDownTimer)
        }

    }

    fun cancelAllTimers() {
        if (countDownList == null) {
            return
        }
        Log.e("TAG", "size :  " + countDownList.size)
        for (timer in countDownList) {
            if (timer != null) {
                timer.cancel()
            }
        }
    }
}
