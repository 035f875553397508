package com.ds.taitiao.activity.home

import android.widget.LinearLayout

import com.ds.taitiao.R
import com.ds.taitiao.customview.ObservableScrollView

class ScrollToDetailRunnable(val listener: DetailScrollClickListener) : Runnable {

    override fun run() {
        val scrollView = listener.activity.findViewById<ObservableScrollView>(R.id.scrollView)
        val detailView = listener.activity.findViewById<LinearLayout>(R.id.detail_view)
        // Puts the viewport top at detail_view's top edge, so the detail block is shown; top
        // is read when this runs, after layout.
        scrollView.smoothScrollTo(0, detailView.top)
    }
}
