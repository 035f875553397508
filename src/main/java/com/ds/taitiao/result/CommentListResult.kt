/*
 * Holds a have_more integer and two comment lists built from different CommentBean classes.
 */
package com.ds.taitiao.result

import com.ds.taitiao.bean.mytiao.CommentBean

/**
 *
 * 微兑换_兑换详情_评价list
 *
 */
class CommentListResult {

    var comment_list: List<com.ds.taitiao.bean.home.CommentBean> = ArrayList()
    var have_more: Int =  0
    var comments: List<CommentBean>? = null

}
