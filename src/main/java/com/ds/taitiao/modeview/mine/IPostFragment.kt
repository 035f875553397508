/*
 * Post fragment where add takes a non-null MyPublishBean list and set a nullable one, plus a
 * load-more switch and the end of a refresh.
 */
package com.ds.taitiao.modeview.mine

import com.ds.taitiao.bean.mine.MyPublishBean
import com.ds.taitiao.modeview.BaseView

/**
 * @Description:    IPostFragment
 */
interface IPostFragment :BaseView{
    fun addSocialData(dataList:List<MyPublishBean>)

    fun setSocialData(dataList:List<MyPublishBean>?)

    fun setEnableLoadMore(isEnable:Boolean)

    fun endRefresh()
}
