/*
 * Callbacks for a paged FindBean list: the first page is set and must not be null, later pages are
 * appended and may be null.
 */
package com.ds.taitiao.modeview.mytiao

import com.ds.taitiao.bean.FindBean
import com.ds.taitiao.modeview.BaseView

interface ChooseDiscoveryView : BaseView {
    fun setDiscoveryList(dataList: List<FindBean>)

    fun addDiscoveryList(dataList: List<FindBean>?)

    /**
     * The default is false, so a call with no argument turns load-more off.
     */
    fun setEnableLoadMore(isEnable: Boolean = false)
}
