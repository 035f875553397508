/*
 * Restyles the two tab headers so that tab 1 is active, then scrolls the page back to the top.
 */
package com.ds.taitiao.activity.home

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ds.taitiao.R
import com.ds.taitiao.customview.ObservableScrollView

/** 切换到第一个 Tab 并滚动到顶部 */
class TabSwitchClickListener(val activity: TaipinDetailActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.findViewById<ImageView>(R.id.tab2).visibility = View.INVISIBLE
        // The active tab shows its indicator and gets 17sp black text. The other tab gets 14sp
        // text_color_999 text, and its indicator is hidden but still keeps its layout space.
        activity.findViewById<ImageView>(R.id.tab1).visibility = View.VISIBLE

        activity.findViewById<TextView>(R.id.tv_tab2).textSize = 14f
        activity.findViewById<TextView>(R.id.tv_tab1).textSize = 17f

        activity.findViewById<TextView>(R.id.tv_tab2).setTextColor(activity.mContext.resources.getColor(R.color.text_color_999))
        activity.findViewById<TextView>(R.id.tv_tab1).setTextColor(activity.mContext.resources.getColor(R.color.black))

        // 滚动到顶部
        activity.findViewById<ObservableScrollView>(R.id.scrollView)
                .post(ScrollToTopRunnable(this))
    }
}
