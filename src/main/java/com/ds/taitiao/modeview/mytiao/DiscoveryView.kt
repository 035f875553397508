/*
 * Callbacks for a pull-to-refresh FindBean list: a refresh is started and ended, the first page is
 * set, later pages are appended, and load-more is toggled.
 */
package com.ds.taitiao.modeview.mytiao

import com.ds.taitiao.bean.FindBean
import com.ds.taitiao.modeview.BaseView

interface DiscoveryView : BaseView {
    fun setFindListData(findList: List<FindBean>?)

    fun addFindListData(findList: List<FindBean>?)

    fun startRefresh()

    fun endRefresh()

    fun enableLoadMore(isEnable: Boolean)
}
