/*
 * Shows comments with avatar, name, time text and content, and under each one a non-scrolling
 * nested list of its replies. setReplyList gives every reply list a new ReplyRecyclerAdapter that
 * takes this adapter's type and replyClickListener and the comment's id and have_more flag. Set
 * type and replyClickListener before rows are bound, because the value is copied into each reply
 * adapter when its row is bound.
 */
package com.ds.taitiao.adapter.mtiao

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ds.taitiao.GlideApp
import com.ds.taitiao.R
import com.ds.taitiao.bean.mytiao.CommentBean
import com.ds.taitiao.common.ApiConstants

class CommentAdapter(layoutResId: Int, data: MutableList<CommentBean>) : BaseQuickAdapter<CommentBean, BaseViewHolder>(layoutResId, data) {


    /**
     * Passed to each reply adapter when its comment row is bound.
     */
    var type = 0
    var replyClickListener:ReplyRecyclerAdapter.OnItemClickListener?=null

    /**
     * 点击评论的页码
     */
    var page = 0

    override fun convert(helper: BaseViewHolder, item: CommentBean) {
        GlideApp.with(mContext).load(item.protrait).asAvatar().into(helper.getView<ImageView>(R.id.item_iv_portrait))
        helper.getView<TextView>(R.id.item_tv_name).setText(item.nick_name)
        helper.getView<TextView>(R.id.item_tv_date).setText(item.timeStr)
        helper.getView<TextView>(R.id.item_tv_content).setText(item.content)
        setReplyList(helper, item)
    }


    /**
     * 评论下面的回复列表
     */
    private fun setReplyList(helper: BaseViewHolder, item: CommentBean) {
        // Both views are hidden first so that a recycled row whose new comment has no replies
        // shows none from its earlier comment.
        helper.getView<RecyclerView>(R.id.rv_comment_child).setVisibility(View.GONE)
        helper.getView<TextView>(R.id.tv_expand).setVisibility(View.GONE)
        val replyList = item.second_comments
        if (null != replyList && !replyList.isEmpty()) {
            helper.getView<RecyclerView>(R.id.rv_comment_child).setVisibility(View.VISIBLE)
            // Vertical scrolling is turned off in the nested list so the outer comment list
            // handles all scrolling.
            helper.getView<RecyclerView>(R.id.rv_comment_child).setLayoutManager(object :LinearLayoutManager(mContext){
                override fun canScrollVertically(): Boolean {
                    return false
                }
            })

            // A new reply adapter is made on every bind of the row.
            val adapter = ReplyRecyclerAdapter(mContext, replyList)
            adapter.type=this.type
            // True only when have_more equals ApiConstants.HAVE_MORE; any other value means no
            // more replies.
            adapter.haveMore = item.have_more == ApiConstants.HAVE_MORE
            adapter.commentId = item.id
            adapter.mItemClickListener=replyClickListener

            helper.getView<RecyclerView>(R.id.rv_comment_child).setAdapter(adapter)
        }

    }

}
