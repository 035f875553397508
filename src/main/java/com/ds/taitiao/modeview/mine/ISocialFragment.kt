/*
 * Callbacks for a paged MyTagBean list: the first page is set and may be null, later pages are
 * appended and must not be null, single circle strings are added, and load-more is toggled.
 */
package com.ds.taitiao.modeview.mine

import com.ds.taitiao.bean.mine.MyTagBean
import com.ds.taitiao.modeview.BaseView

interface ISocialFragment : BaseView {
    fun setCircleList(dataList: List<MyTagBean>?)

    fun addCircleList(dataList: List<MyTagBean>)

    fun addCircle(circle: String)

    fun enableLoadMore(isEnable: Boolean)
}
