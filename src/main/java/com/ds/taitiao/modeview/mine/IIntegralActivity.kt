/*
 * Callbacks a screen implements to show a total and a paged IntegralBean list: replace it on first
 * load, append later pages, then toggle load-more.
 */
package com.ds.taitiao.modeview.mine

import com.ds.taitiao.bean.mine.IntegralBean
import com.ds.taitiao.modeview.BaseView

interface IIntegralActivity : BaseView {
    fun setTotal(total: Int)

    fun setListData(dataList: List<IntegralBean>?)

    fun addListData(dataList: List<IntegralBean>?)

    fun enableLoadMore(isEnable: Boolean)
}
