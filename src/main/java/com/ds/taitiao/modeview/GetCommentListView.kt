/*
 * One callback delivering a CommentListResult, alongside BaseView's loading and refresh controls.
 */
package com.ds.taitiao.modeview

import com.ds.taitiao.result.CommentListResult

interface GetCommentListView:BaseView {
    fun getCommentList(result: CommentListResult)
}
