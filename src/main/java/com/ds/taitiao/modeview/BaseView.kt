/*
 * Loading-indicator, refresh and load-more controls shared by all the view interfaces below.
 */
package com.ds.taitiao.modeview

interface BaseView {
    fun showLoading(isShow: Boolean)
    fun showLoading(isShow: Boolean, message: String)
    fun isLoadingShowing(): Boolean
    fun finishLoadMore()
    fun finishRefresh()
}
