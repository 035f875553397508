package com.ds.taitiao.modeview.message

import com.ds.taitiao.modeview.BaseView

/**
 * A paged message list of the messages tab.
 */
interface IMessageListFragment<T> : BaseView {
    /**
     * A refresh replaces the rows, otherwise the list is appended.
     */
    fun setMessageList(list: List<T>, isRefresh: Boolean)

    fun enableLoadMore(isEnable: Boolean)

    fun endRefresh()
}
