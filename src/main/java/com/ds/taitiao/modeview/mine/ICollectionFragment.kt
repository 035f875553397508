/*
 * Collection list view with nullable MyPublishBean lists for setting and adding data, a load-more
 * switch, and finishRefresh redeclared from BaseView.
 */
package com.ds.taitiao.modeview.mine

import com.ds.taitiao.bean.mine.MyPublishBean
import com.ds.taitiao.modeview.BaseView

/**
 * @Description:    ICollectionFragment
 */
interface ICollectionFragment: BaseView {
    fun setCollectionListData(dataList:MutableList<MyPublishBean>?)

    fun addCollectionListData(dataList:MutableList<MyPublishBean>?)

    fun setEnableLoasMore(isEnable:Boolean)

    override fun finishRefresh()
}
