package com.ds.taitiao.adapter.mtiao

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ds.taitiao.R
import com.ds.taitiao.bean.mytiao.ReplyBean
import com.ds.taitiao.common.ApiConstants
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.param.mytiao.GetReplyListParam
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.result.ReplyListResult
import com.ds.taitiao.util.OkHttpUtils
import com.ds.taitiao.util.OkhttpResultHandler
import com.ds.taitiao.util.ToastUtil

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CommentReplyAdapter(var cId: Long, layoutResId: Int, data: MutableList<ReplyBean>?) :
    BaseQuickAdapter<ReplyBean, BaseViewHolder>(layoutResId, data) {
    /**
     * View type for the last visible row while more replies can be fetched; that row shows the
     * expand control instead of reply text.
     */
    val FOOTER = 0
    val ITEM = 1
    /**
     * Cleared after a load whose have_more differs from ApiConstants.HAVE_MORE, after which every
     * row is ITEM and the footer row is gone.
     */
    var haveMore = true

    var isExpanded = false // 标记是否展开显示全部评论
    /**
     * Used as an offset rather than a page number: it grows by the size of each loaded batch, so
     * after two batches of 10 it is 20.
     */
    var page = 0
    var mReplyList = data
    companion object {
        const val MAX_PREVIEW_COUNT = 2 // 预览时显示的评论数量
    }


 /**
  * Decides from the overridden itemCount, so in a collapsed preview of 2 rows with haveMore set,
  * position 1 is FOOTER and position 0 is ITEM.
  */
 override fun getDefItemViewType(position: Int): Int {
     if (haveMore) {
         return if (position == itemCount - 1) {
             FOOTER
         } else {
             ITEM
         }
     } else {
         return ITEM
     }
    }
    override fun convert(helper: BaseViewHolder, item: ReplyBean) {
            if(helper.itemViewType == ITEM) {
                (helper.getView<TextView>(R.id.item_tv_reply) as TextView).text =
                    (item.nick_name + ":" + item.content)
            }else{
                // A click on the footer requests the next batch for the comment whose id this
                // adapter was built with.
                helper.getView<TextView>(R.id.tv_expand).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        loadMoreReply(cId)
                    }
                })
            }
    }

    /**
     * Caps the visible rows at MAX_PREVIEW_COUNT until expanded: with 5 replies it reports 2 when
     * collapsed and 5 when expanded, and with 1 reply it reports 1 either way.
     */
    override fun getItemCount(): Int {
        return if (data?.size!! > MAX_PREVIEW_COUNT) {
            if (isExpanded) data?.size!! else MAX_PREVIEW_COUNT
        } else {
            data?.size!!
        }
    }

    fun loadMoreReply(commentId: Long){
        var replyParam = GetReplyListParam(commentId, page)
        // The sign is set on the param before the post map is built, so the map carries it.
        replyParam.sign = CommonUtils.getMapParams(replyParam)
        val fentch = OkHttpUtils.buildRetrofit().create(ApiService.MyTiao::class.java)
        var paramMap = CommonUtils.getPostMap(replyParam)
        fentch.getReplyList("social/publishCommentSecondList", paramMap).enqueue(object :
            Callback<ApiResult<ReplyListResult>> {
            override fun onFailure(
                call: Call<ApiResult<ReplyListResult>>?,
                t: Throwable?
            ) {
                ToastUtil.show(t?.message ?: "网络连接失败")
            }

            override fun onResponse(
                call: Call<ApiResult<ReplyListResult>>?,
                response: Response<ApiResult<ReplyListResult>>?
            ) {
                OkhttpResultHandler.Handle(response?.body(),
                    object : OnHandleListener<ApiResult<ReplyListResult>> {
                        override fun onSuccess(result: ApiResult<ReplyListResult>) {
                            if (result.data != null) {
                                if (result.data!!.comments != null) {
                                    if (null == mReplyList) {
                                        mReplyList = ArrayList()
                                    }
                                    // At offset 0 the list is replaced rather than appended, so
                                    // the first load drops the preview replies before adding the
                                    // fetched ones.
                                    if (page > 0) {
                                        mReplyList?.addAll(result.data!!.comments!!)
                                    } else {
                                        mReplyList?.clear()
                                        mReplyList?.addAll(result.data!!.comments!!)
                                    }
                                    haveMore =
                                        result.data!!.have_more == ApiConstants.HAVE_MORE
                                    // Advanced by the returned count, so an empty batch leaves the
                                    // offset unchanged and the next request asks for the same
                                    // position.
                                    page += result.data!!.comments!!.size
                                    // The loaded replies are shown in full from now on.
                                    isExpanded = true
                                    // Refreshes all rows, since the row count, the footer position
                                    // and the view types may all change together.
                                    notifyDataSetChanged()
                                }

                            }
                        }

                        // The error, network-failure and finish callbacks do nothing; only a
                        // successful result with non-null comments changes the adapter's state.
                        override fun onError(code: String, message: String) {

                        }

                        override fun onNetError() {

                        }

                        override fun onRequestFinish(isSuccess: Boolean) {

                        }
                    })
            }
        })
    }
}
