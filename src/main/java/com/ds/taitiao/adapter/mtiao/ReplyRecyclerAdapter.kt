/*
 * Shows the replies under one comment in a RecyclerView, previewing at most two and adding a
 * footer row that either fetches more replies from the server or toggles between the preview and
 * the full list. Row count and footer position are both derived from dataList size, haveMore and
 * expand, so a change to any of these needs a notify call before rows are redrawn. The footer's
 * click runs loadMoreReply, whose success callback replaces or appends to dataList through
 * updateData or addData and advances page. The owner sets commentId and type before the footer is
 * clicked.
 */
package com.ds.taitiao.adapter.mtiao

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.ds.taitiao.R
import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.bean.mytiao.ReplyBean
import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.common.ApiConstants
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.modeview.mytiao.ICommentActivity
import com.ds.taitiao.param.mytiao.GetReplyListParam
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.result.ReplyListResult
import com.ds.taitiao.util.OkHttpUtils
import com.ds.taitiao.util.OkhttpResultHandler
import com.ds.taitiao.util.ToastUtil

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ReplyRecyclerAdapter(context: Context) : RecyclerView.Adapter<ReplyRecyclerAdapter.Companion.ViewHolder>() {
    var mContext: Context
    val MAX_PREVIEW_COUNT = 2
    var dataList: MutableList<ReplyBean>
    /**
     * Row count in collapsed mode: the two previews plus the footer.
     */
    val FOOTER_INDEX = MAX_PREVIEW_COUNT + 1

    val ITEM = 1

    val FOOTER = 0


    /**
     * True while the last server response reported further replies; decides whether the footer
     * loads or toggles.
     */
    var haveMore = false
    var type = 0
    /**
     * When true and more than two replies are held, every reply is shown instead of only the first
     * two.
     */
    var expand = false
    var commentId: Long? = null
    /**
     * Offset sent to the server; it starts at 0, so the first load replaces the preview replies,
     * then it grows by the number of replies each page returns while more remain.
     */
    var page = 0

    var mItemClickListener: OnItemClickListener? = null

    init {
        dataList = ArrayList()
        mContext = context
    }

    /**
     * Copies the given replies into the list set up by the primary constructor; null or empty
     * input leaves it empty.
     */
    constructor(context: Context, dataList: List<ReplyBean>?) : this(context){
        if (null != dataList && dataList.isNotEmpty()) {
            this.dataList.addAll(dataList)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val root: View
        return if (viewType == FOOTER) {
            root = LayoutInflater.from(mContext).inflate(R.layout.footer_recycler_reply, parent, false)
            ViewHolder(root)
        } else {
            root = LayoutInflater.from(mContext).inflate(R.layout.item_mtiao_comment_child, parent, false)
            ViewHolder(root)
        }
    }

    /**
     * Examples: 2 replies with haveMore gives 3 rows; 5 replies gives 3 rows collapsed or 6
     * expanded; 2 replies without haveMore gives 2 rows and no footer.
     */
    override fun getItemCount(): Int =
            if (dataList.size == MAX_PREVIEW_COUNT && haveMore) FOOTER_INDEX // 回复数等于预览上限且还有更多时，始终显示footer
            else if (dataList.size > MAX_PREVIEW_COUNT) if (expand)  dataList.size + 1 else FOOTER_INDEX
            else dataList.size

    /**
     * The footer is the last row in exactly the two cases where getItemCount adds a row beyond the
     * replies shown.
     */
    override fun getItemViewType(position: Int): Int =
            if (dataList.size == MAX_PREVIEW_COUNT && haveMore && position == itemCount - 1) {
                FOOTER
            } else if (dataList.size > MAX_PREVIEW_COUNT && position == itemCount - 1) {
                FOOTER
            } else {
                ITEM
            }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        // Binds with payloads do nothing; only a full bind redraws a row.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        if (viewType == ITEM) {
            val tvContent = holder.getView<TextView>(R.id.item_tv_reply)
            tvContent.text = "${dataList[position].nick_name ?: ""}:${dataList[position].content}"
            holder.itemView.setOnClickListener {
                // position is captured when the row is bound, so the listener depends on rows
                // being rebound after the list changes.
                mItemClickListener?.onItemClick(dataList[position], commentId, position)
            }
        } else if (viewType == FOOTER) {
            if (haveMore) {
                holder.getView<TextView>(R.id.tv_expand).visibility = View.VISIBLE
                // Setting expand here means that once the last page arrives, the full list stays
                // shown and the footer offers to collapse.
                expand = true
            } else if (itemCount < FOOTER_INDEX) {
                holder.getView<TextView>(R.id.tv_expand).visibility = View.GONE
            }
            val tvExpand = holder.getView<TextView>(R.id.tv_expand)
            // The collapse label appears only after all replies are loaded and expanded; every
            // other case shows the expand label.
            if (!haveMore && expand) {
                tvExpand.text = "收起回复"
                tvExpand.setCompoundDrawablesWithIntrinsicBounds(null, null, MyApplication.getDrawableResource(R.mipmap.arrow_up_blue), null)
            } else {
                tvExpand.text = "展开回复"
                tvExpand.setCompoundDrawablesWithIntrinsicBounds(null, null, MyApplication.getDrawableResource(R.mipmap.arrow_right_blue), null)
            }
            // With nothing left on the server the click only flips expand and redraws; otherwise
            // it requests the next page.
            tvExpand.setOnClickListener {
                if (!haveMore) {
                    expand = !expand
                    notifyDataSetChanged()
                } else {
                    loadMoreReply(commentId, position)
                }
            }
        }
    }

    companion object {
        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            /**
             * Looks the view up on every call; the cast to T is unchecked, so the caller's type
             * argument must match the layout.
             */
            fun <T : View> getView(id: Int): T =
                    itemView.findViewById<View>(id) as T

        }
    }

    interface OnItemClickListener {
        fun onItemClick(item: ReplyBean, commentId: Long?, position: Int)
    }

    /**
     * Null or empty input clears the list and still sends a change notification.
     */
    fun updateData(data: List<ReplyBean>?) {
        dataList.clear()
        if (null != data && data.isNotEmpty()) {
            dataList.addAll(data)
        }
        notifyDataSetChanged()
    }

    fun addData(data: List<ReplyBean>?) {
        if (null == data) return
        if (data.isNotEmpty()) {
            dataList.addAll(data)
        }
        notifyDataSetChanged()
    }

    private fun loadMoreReply(commentId: Long?, positionInt: Int) {
        // No request is made without a comment id.
        commentId ?: return
        // type selects which of the two reply-list endpoints is queried.
        val url = if (type == ICommentActivity.FIND_COMMENTS) {
            "social/findCommentSecondList"
        } else {
            "social/publishCommentSecondList"
        }
        // page is the offset, so after a first page of 10 replies the next request starts from 10.
        val param = GetReplyListParam(commentId, page)
        param.sign = CommonUtils.getMapParams(param)
        val getTiaoAPI = OkHttpUtils.buildRetrofit().create(ApiService.MyTiao::class.java)
        val postMap = CommonUtils.getPostMap(param)
        val call = getTiaoAPI.getReplyList(url, postMap)
        call.enqueue(object : Callback<ApiResult<ReplyListResult>> {
            override fun onFailure(call: Call<ApiResult<ReplyListResult>>?, t: Throwable?) {
                ToastUtil.show(t?.message ?: t?.toString() ?: "")
            }

            override fun onResponse(call: Call<ApiResult<ReplyListResult>>?, response: Response<ApiResult<ReplyListResult>>?) {
                OkhttpResultHandler.Handle(response?.body(), object : OnHandleListener<ApiResult<ReplyListResult>> {
                    override fun onSuccess(result: ApiResult<ReplyListResult>) {
                        if (null != result.data && null != result.data!!.comments) {
                            haveMore = result.data!!.have_more == ApiConstants.HAVE_MORE
                            // A page-0 response replaces the preview replies; later pages are
                            // appended.
                            if (page == 0) {
                                dataList.clear()
                            }
                            if (page > 0) {
                                addData(result.data!!.comments)
                            } else {
                                updateData(result.data!!.comments)
                            }
                            if (haveMore) {
                                // page advances only while more remain, so it stays put once the
                                // last page has arrived.
                                page += result.data!!.comments!!.size
                            }
                        }else{
                            // A response without data or comments ends paging and redraws, so the
                            // footer switches to toggling.
                            haveMore = false
                            notifyDataSetChanged()
                        }
                    }

                    override fun onError(code: String, message: String) {
                        // Errors only clear the flag; rows are not redrawn here, so the footer
                        // changes on its next bind.
                        haveMore = false
                    }

                    override fun onNetError() {
                        haveMore = false
                    }

                    override fun onRequestFinish(isSuccess: Boolean) {
                    }
                })
            }
        })
    }

}
