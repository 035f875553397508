/*
 * Callbacks for a friend search result list: set or append nullable FriendBean pages, start and
 * end refresh, and toggle load-more.
 */
package com.ds.taitiao.modeview.mytiao

import com.ds.taitiao.bean.mytiao.FriendBean
import com.ds.taitiao.modeview.BaseView

interface IFriendSearchFragment : BaseView {
    fun setFriendsList(dataList: List<FriendBean>?)

    fun addFriends(dataList: List<FriendBean>?)

    fun startRefresh()

    fun endRefresh()

    fun enableLoadMore(isEnable: Boolean)
}
