/*
 * Callbacks for a paged FriendPublishBean list, with refresh start, one combined finish call and
 * load-more toggling.
 */
package com.ds.taitiao.modeview.mytiao

import com.ds.taitiao.bean.mytiao.FriendPublishBean
import com.ds.taitiao.modeview.BaseView

interface IFriendFragmentView : BaseView {

    fun setFriendList(friendPublishList: List<FriendPublishBean>?)

    fun addFriendList(friendPublishList: List<FriendPublishBean>?)

    fun startRefresh()

    /**
     * A single call finishes both refresh and load-more, because there is no separate endRefresh
     * here.
     */
    fun finishRefreshLoadMore()

    fun setEnableLoadMore(isEnable: Boolean)
}
