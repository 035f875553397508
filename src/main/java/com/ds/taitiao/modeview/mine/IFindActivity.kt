/*
 * Find list view where add takes a non-null FindBean list and set a nullable one, plus a load-more
 * switch and refresh start and end.
 */
package com.ds.taitiao.modeview.mine

import com.ds.taitiao.bean.FindBean
import com.ds.taitiao.modeview.BaseView

/**
 * @Description:    IFindActivity
 */
interface IFindActivity :BaseView {
    fun addFindListData(findList:MutableList<FindBean>)
    fun setFindListData(findList:MutableList<FindBean>?)
    fun enableLoadMore(isEnable:Boolean)
    fun endRefresh()
    fun startRefresh()
}
