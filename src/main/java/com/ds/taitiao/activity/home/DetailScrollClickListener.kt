package com.ds.taitiao.activity.home

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ds.taitiao.R
import com.ds.taitiao.customview.ObservableScrollView

/** 切换到第二个 Tab 并滚动到详情 */
class DetailScrollClickListener(val activity: TaipinDetailActivity) : View.OnClickListener {

    /**
     * Tab 2 is shown as selected with its indicator and 17sp black text, and tab 1 is dimmed to
     * 14sp grey; the scroll is posted so it runs after these view changes.
     */
    override fun onClick(v: View?) {
        activity.findViewById<ImageView>(R.id.tab1).visibility = View.INVISIBLE
        activity.findViewById<ImageView>(R.id.tab2).visibility = View.VISIBLE

        activity.findViewById<TextView>(R.id.tv_tab1).textSize = 14f
        activity.findViewById<TextView>(R.id.tv_tab2).textSize = 17f

        activity.findViewById<TextView>(R.id.tv_tab1).setTextColor(activity.mContext.resources.getColor(R.color.text_color_999))
        activity.findViewById<TextView>(R.id.tv_tab2).setTextColor(activity.mContext.resources.getColor(R.color.black))

        // 滚动到详情
        activity.findViewById<ObservableScrollView>(R.id.scrollView)
                .post(ScrollToDetailRunnable(this))
    }
}
