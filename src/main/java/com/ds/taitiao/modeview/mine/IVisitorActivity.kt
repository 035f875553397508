/*
 * Callbacks for a visitor list that arrives either flat or grouped by string key, with refresh
 * ending and load-more toggling.
 */
package com.ds.taitiao.modeview.mine

import com.ds.taitiao.bean.mine.VisitorBean
import com.ds.taitiao.modeview.BaseView

interface IVisitorActivity : BaseView {
    fun setVisitorList(dataList: List<VisitorBean>)

    /**
     * This overload takes visitors grouped under string keys and accepts null, unlike the flat
     * list form.
     */
    fun setVisitorList(map: Map<String, List<VisitorBean>>?)

    fun addVisitorList(map: Map<String, List<VisitorBean>>?)

    fun addVisitorData(dataList: List<VisitorBean>)

    fun endRefresh()

    fun enableLoadMore(isEnable: Boolean)
}
