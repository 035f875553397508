/*
 * Callbacks for a comment screen: refresh and paging of CommentBean lists, clearing the input
 * after a post, and showing comment, like and collection counts.
 */
package com.ds.taitiao.modeview.mytiao

import com.ds.taitiao.bean.mytiao.CommentBean
import com.ds.taitiao.modeview.BaseView

interface ICommentActivity : BaseView {
    fun startRefresh()

    fun endRefresh()

    fun updateCommentList(data: List<CommentBean>?)

    fun addComments(data: List<CommentBean>?)

    fun clearEditor()

    fun enableLoadMore(isEnable: Boolean)

    fun setComment(commentNum: Int)

    fun setLikeData(likeNum: Int, isLike: Int)

    fun setCollectionData(collectedNum: Int, isCollected: Int)

    /**
     * These values are var, not const, so any code can reassign them at run time; find comments
     * are 1 and social comments are 2.
     */
    companion object {

        /**
         * 发现评论
         */
        var FIND_COMMENTS = 1

        /**
         * 社交评论
         */
        var SOCIAL_COMMENTS = 2
    }
}
