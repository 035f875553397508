/*
 * Smoothly scrolls the detail page's scrollView back to y 0; TabSwitchClickListener posts this
 * runnable.
 */
package com.ds.taitiao.activity.home

import com.ds.taitiao.R
import com.ds.taitiao.customview.ObservableScrollView

class ScrollToTopRunnable(val listener: TabSwitchClickListener) : Runnable {

    override fun run() {
        listener.activity.findViewById<ObservableScrollView>(R.id.scrollView)
                .smoothScrollTo(0, 0)
    }
}
