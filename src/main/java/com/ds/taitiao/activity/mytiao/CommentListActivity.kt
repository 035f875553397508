/*
 * Shows the comments on one item, identified by an id and a type read from the launching intent,
 * and lets the user like, collect, comment on it or reply to a comment. User actions call
 * CommentPresenter with mId and type. The presenter reports back through the ICommentActivity
 * methods below, which refill or extend the list, redraw the like and collect counters and clear
 * the editor. isZan and isCollect pick which presenter call each toggle button makes, while
 * commentType and commentId decide whether Enter posts a new comment or a reply. On back or
 * destroy, the presenter's mDetailBean is put into the activity result.
 */
package com.ds.taitiao.activity.mytiao

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseActivity
import com.ds.taitiao.adapter.mtiao.CommentAdapter
import com.ds.taitiao.adapter.mtiao.ReplyRecyclerAdapter
import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.bean.mytiao.CommentBean
import com.ds.taitiao.bean.mytiao.LikeCommentCollectionBean
import com.ds.taitiao.bean.mytiao.ReplyBean
import com.ds.taitiao.common.ApiConstants
import com.ds.taitiao.common.Constants
import com.ds.taitiao.modeview.mytiao.ICommentActivity
import com.ds.taitiao.presenter.mytiao.CommentPresenter
import com.ds.taitiao.util.DensityUtils
import com.ds.taitiao.util.ToastUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_comment_list.*

import java.io.Serializable

/**
 * 评论列表
 */
class CommentListActivity : BaseActivity<CommentPresenter>(), ICommentActivity,ReplyRecyclerAdapter.OnItemClickListener {
    var isZan: Boolean = false// 默认未点赞
    var isCollect: Boolean = false// 默认未收藏
    /**
     * Passed to every presenter call and to the adapter; falls back to
     * ICommentActivity.FIND_COMMENTS when the intent has no type extra.
     */
    var type: Int = 0
    /**
     * Stays 0 when the intent carries no id extra.
     */
    var mId:Long=0//srcId
    /**
     * Seeds the counters in initViews and is handed to the presenter as its detail data.
     */
    var mItem: LikeCommentCollectionBean? = null
    var mAdapter = CommentAdapter(R.layout.item_mtiao_comment, arrayListOf())
    companion object {
        const val COMMENT = 1
        const val REPLY = 2
    }
    /**
     * Only set when the editor switches to reply mode; replyComment receives it as the target.
     */
    var commentId: Long? = null
    /**
     * Item taps switch this to REPLY; the Enter handler reads it to choose between publishComment
     * and replyComment.
     */
    var commentType = COMMENT // 用户行为1评论 2回复

    override fun getIntentData() {
        super.getIntentData()
        this.intent?.run {
            mId = getLongExtra(Constants.INTENT_EXTRA_ID, 0)
            // Qualified because inside intent.run a bare type would resolve to Intent's own type
            // property.
            this@CommentListActivity.type = getIntExtra(Constants.INTENT_EXTRA_TYPE, ICommentActivity.FIND_COMMENTS)
            getSerializableExtra(Constants.INTENT_EXTRA)?.run {
                // Any other serializable extra is ignored, leaving mItem null.
                if (this is LikeCommentCollectionBean) {
                    mItem = this
                }
            }
        }
        // BaseActivity makes the presenter before it reads the intent, so the presenter gets mItem here.
        mPresenter.mDetailBean = mItem  //基础数据
    }
    override fun initPresenter() {
        super.initPresenter()
        mPresenter = CommentPresenter()
    }
    override fun initViews() {
        super.initViews()
        // Header row placed above the comment rows.
        val head = TextView(mContext)
        head.setTextColor(mContext.resources.getColor(R.color.black))
        head.textSize = 15f
        head.text = "全部评论"
        head.setPadding(
                DensityUtils.dp2px(mContext, 10f),
                DensityUtils.dp2px(mContext, 20f),
                DensityUtils.dp2px(mContext, 10f),
                DensityUtils.dp2px(mContext, 10f)
        )
        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL

        rv_comment.layoutManager = manager
        // The adapter gets type and the reply listener before it is bound, so rows are built with
        // them from the start.
        mAdapter?.run {
            addHeaderView(head)
            type = this@CommentListActivity.type
            replyClickListener = this@CommentListActivity
            bindToRecyclerView(rv_comment)
            setEmptyView(R.layout.empty_view_fans)
        }

        // true is the same flag onRefresh passes, so the first load starts the list afresh.
        mPresenter?.loadCommentList(mId, type, true)

        // Shows the counts carried by the passed bean before any server answer; without a bean the
        // views keep their layout values.
        mItem?.run {
            //点赞
            setLikeData(like_num, is_like)
            //收藏
            setCollectionData(collect_num, is_collect)
            //评论数
            tv_comment.text = comment_num.toString()
        }
    }

    override fun addListeners() {
        super.addListeners()

        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        tv_collect.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // isCollect reflects the last setCollectionData call, so a collected item is
                // uncollected and vice versa.
                if (isCollect) {
                    mPresenter?.unCollected(mId, type)
                } else {
                    mPresenter?.doCollect(mId, type)
                }
            }
        })

        tv_zan.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isZan) {
                    mPresenter?.dislike(mId, type)
                } else {
                    mPresenter?.doLike(mId, type)
                }
            }
        })

        comment_editor.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The pen icon acts as a placeholder only while the text is empty;
                // beforeTextChanged removes it first and this puts it back when needed.
                if (s!!.length <= 0) {
                    comment_editor.setCompoundDrawablesWithIntrinsicBounds(MyApplication.getDrawableResource(R.mipmap.ic_pen_gray), null, null, null)
                } else {
                    comment_editor.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                comment_editor.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        // Only ACTION_DOWN of Enter submits, so one key press sends once rather than on both down
        // and up.
        comment_editor.setOnKeyListener(View.OnKeyListener { _, keyCode, event ->
            if (event != null && event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                when (commentType) {
                    COMMENT -> mPresenter?.publishComment(mId, comment_editor.text.toString(), type)
                    REPLY -> mPresenter?.replyComment(commentId, comment_editor.text.toString(), type)
                }
            }
            // Returning false leaves the key event to the editor's default handling.
            false
        })

        tv_comment.setOnClickListener {
            comment_editor.callOnClick()
        }

        mAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                mAdapter?.getItem(i)?.run {
                    commentId = id
                    comment_editor.requestFocus()
                    // A null nick_name gives the hint "回复：".
                    comment_editor.hint = "回复" + (nick_name ?: "") + "："
                    MyApplication.showKeyboard(comment_editor)
                    commentType = REPLY
                }
            }
        })

        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // false asks for the next page, which arrives through addComments.
                mPresenter?.loadCommentList(mId, type, false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPresenter?.loadCommentList(mId, type, true)
            }
        })

    }

    /**
     * The result is set before super so it is in place when the activity finishes.
     */
    override fun onBackPressed() {
        setResult()
        super.onBackPressed()
    }

    override fun onDestroy() {
        setResult()
        super.onDestroy()

    }

    /**
     * Called when a reply inside a comment row is tapped. A null commentId shows a toast and
     * leaves the current mode unchanged; unlike a comment tap, the hint is not changed.
     */
    override fun onItemClick(item: ReplyBean, commentId: Long?, position: Int) {
        if (commentId == null){
            ToastUtil.show("发送失败")
            return
        }
        this.commentId = commentId
        this.commentType = REPLY
        comment_editor.requestFocus()
        MyApplication.showKeyboard(comment_editor)
    }

    override fun startRefresh() {
        refresh_layout.autoRefresh()
    }

    override fun endRefresh() {
        refresh_layout.finishRefresh()
        refresh_layout.finishLoadMore()
    }

    override fun enableLoadMore(isEnable: Boolean) {
        refresh_layout.setEnableLoadMore(isEnable)
    }

    /**
     * Replaces the whole list. Null data keeps the old rows but still triggers a redraw.
     */
    override fun updateCommentList(data: List<CommentBean>?) {
        data?.run {

            mAdapter.data.clear()
            mAdapter?.addData(this)
            mAdapter?.notifyDataSetChanged()

        }
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * Appends a page after the existing rows; null data adds nothing.
     */
    override fun addComments(data: List<CommentBean>?) {
        data?.run {
            mAdapter?.addData(this)
        }
    }

    /**
     * For example (12, ApiConstants.TRUE) shows the yellow icon and "12", and the next tap on
     * tv_zan calls dislike.
     */
    override fun setLikeData(likeNum: Int, isLike: Int) {
        val drawable = tv_zan
        this.isZan = (isLike == ApiConstants.TRUE)
        drawable.setCompoundDrawablesWithIntrinsicBounds(null, MyApplication.getDrawableResource(if (isZan) R.mipmap.detail_zan_yellow else R.mipmap.detail_zan_black), null, null)
        drawable.text = likeNum.toString()
        drawable.isClickable = true

    }

    /**
     * Same pattern as setLikeData: isCollected equal to ApiConstants.TRUE selects the yellow icon
     * and makes the next tap call unCollected.
     */
    override fun setCollectionData(collectedNum: Int, isCollected: Int) {
        val drawable = tv_collect
        this.isCollect = (isCollected == ApiConstants.TRUE)

        val drawableResource: Drawable = MyApplication.getDrawableResource(if (isCollect) R.mipmap.detail_collect_yellow else R.mipmap.collect_black)
        drawable.setCompoundDrawablesWithIntrinsicBounds(null, drawableResource, null, null)
        drawable.text = collectedNum.toString()
        drawable.isClickable = true
    }

    /**
     * Inside run, the two-argument setResult resolves to Activity's method, not this private one.
     * The extra holds whatever detail bean the presenter has at that moment, or null.
     */
    private fun setResult() {
        val intent = Intent()
        intent.run {
            putExtra(Constants.INTENT_EXTRA, mPresenter?.mDetailBean as Serializable?)
            setResult(Activity.RESULT_OK, this)
        }
    }

    override fun setComment(commentNum: Int) {
        tv_comment.text = commentNum.toString()
    }

    override fun clearEditor() {
        // Emptying the text makes afterTextChanged restore the pen icon.
        comment_editor.setText("")
    }

    override fun initLayout(): Int {
        return R.layout.activity_comment_list
    }

}
