/*
 * Drives a comment screen for two kinds of posts, chosen by the ICommentActivity.FIND_COMMENTS and
 * SOCIAL_COMMENTS type constants: it loads pages of comments, sends comments and replies, and
 * toggles like and collect. Each public call fills a param object, sets its sign from
 * CommonUtils.getMapParams, turns it into a post map and sends it through a Retrofit service from
 * OkHttpUtils.buildRetrofit. Listener callbacks then update the attached view. page and haveMore
 * carry paging state between loadCommentList calls. mDetailBean holds the post's counters and
 * flags, which successful sends, likes and collects change in place; it is assigned from outside,
 * and while it is null no counter is changed or pushed to the view.
 */
package com.ds.taitiao.presenter.mytiao

import com.ds.taitiao.R
import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.bean.mytiao.LikeCommentCollectionBean
import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.common.ApiConstants
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.modeview.mytiao.ICommentActivity
import com.ds.taitiao.param.mytiao.FindParam
import com.ds.taitiao.param.mytiao.FindReplyParam
import com.ds.taitiao.param.mytiao.GetFindCommentParam
import com.ds.taitiao.param.mytiao.GetSocialCommentParam
import com.ds.taitiao.param.mytiao.SendCommentParam
import com.ds.taitiao.param.mytiao.SocialParam
import com.ds.taitiao.param.mytiao.SocialReplyParam
import com.ds.taitiao.presenter.BasePresenter
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.result.CommentListResult
import com.ds.taitiao.util.OkHttpUtils
import com.ds.taitiao.util.OkhttpResultHandler
import com.ds.taitiao.util.ToastUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CommentPresenter : BasePresenter<ICommentActivity>() {

    /**
     * Mirrors have_more of the last page received; a refresh resets it to false until a new page
     * arrives.
     */
    var haveMore: Boolean = false

    /**
     * Detail counters and flags of the shown post; this class only changes them after a successful
     * request.
     */
    var mDetailBean: LikeCommentCollectionBean? = null

    /**
     * Sent as the page field of each list request; 0 makes the result replace the list instead of
     * being appended.
     */
    var page: Int = 0

    /**
     * Values for operationType in likeOrCollect; they decide whether onSuccess flips the like
     * fields or the collect fields.
     */
    private val LIKE = 1
    private val COLLECT = 2

    /**
     * A refresh resets paging before the request, so it asks for page 0 and the result replaces
     * the list; otherwise the current page value is sent and the result is appended. A type
     * matching neither constant sends nothing.
     */
    fun loadCommentList(id: Long, type: Int, isRefresh: Boolean) {
        if (isRefresh) {
            page = 0
            haveMore = false
        }
        if (type == ICommentActivity.FIND_COMMENTS) {
            loadFindComments(id)

        } else if (type == ICommentActivity.SOCIAL_COMMENTS) {
            loadSocialComments(id)
        }
    }

    fun publishComment(id: Long, content: String?, type: Int) {
        // isNullOrEmpty rejects null and "" before any request, which is what makes the content!!
        // below hold.
        if (content.isNullOrEmpty()) {
            ToastUtil.show("请输入评论内容")
            return
        }

        if (type == ICommentActivity.FIND_COMMENTS) {
            sendFindComment(id, content!!)
        } else if (type == ICommentActivity.SOCIAL_COMMENTS) {
            sendSocialComment(id, content!!)
        }
    }

    /**
     * commentId goes into id for find posts and into publish_id for social posts. The sign is set
     * after the other fields because it is computed from the param object.
     */
    fun replyComment(commentId: Long?, content: String?, type: Int) {
        if (content.isNullOrEmpty()) {
            ToastUtil.show("请输入内容")
            return
        }

        if (type == ICommentActivity.FIND_COMMENTS) {
            val param = FindReplyParam()
            param.setUser_id(MyApplication.getLoginUserId())
            param.setContent(content)
            param.setId(commentId)
            param.setSign(CommonUtils.getMapParams(param))
            val postMap = CommonUtils.getPostMap(param)
            doReply("social/commentFindComment", postMap)
        } else if (type == ICommentActivity.SOCIAL_COMMENTS) {
            val param = SocialReplyParam()
            param.setUser_id(MyApplication.getLoginUserId())
            param.setContent(content)
            param.setPublish_id(commentId)
            param.setSign(CommonUtils.getMapParams(param))
            val postMap = CommonUtils.getPostMap(param)
            doReply("social/commentPublishComment", postMap)
        }
    }

    /**
     * Unlike sendComment, this enqueues the call directly instead of going through getData, so
     * onFailure covers transport failures and the body is then handed to OkhttpResultHandler.
     */
    private fun doReply(url: String, param: Map<String, Any>) {
        val common = OkHttpUtils.buildRetrofit().create(ApiService.Common::class.java)
        common.postData(url, param).enqueue(object : Callback<ApiResult<Any>> {
            override fun onFailure(call: Call<ApiResult<Any>>?, t: Throwable?) {
                ToastUtil.show("回复失败")
            }

            override fun onResponse(
                call: Call<ApiResult<Any>>?,
                response: Response<ApiResult<Any>>?
            ) {
                // response may be null, so a nullable body is passed on and the handler picks
                // which listener method runs.
                OkhttpResultHandler.Handle(response?.body(), object : OnHandleListener<ApiResult<Any>> {
                    override fun onSuccess(result: ApiResult<Any>) {
                        ToastUtil.show("发送成功")

                        // A reply counts as a comment: comment_num 3 becomes 4 and is shown
                        // through setComment.
                        mDetailBean?.let {
                            it.comment_num = it.comment_num + 1
                            view?.setComment(it.comment_num)
                        }
                        view?.startRefresh()
                        view?.clearEditor()
                    }

                    override fun onError(code: String, message: String) {
                        ToastUtil.show(message)
                    }

                    override fun onNetError() {
                        ToastUtil.show(R.string.network_error)
                    }

                    override fun onRequestFinish(isSuccess: Boolean) {
                    }
                }
                )
            }
        })
    }

    /**
     * Find posts are keyed by find_id and social posts by publish_id; both use SendCommentParam
     * and differ only in that field and the endpoint.
     */
    private fun sendFindComment(id: Long, content: String) {
        val param = SendCommentParam()
        param.setUser_id(MyApplication.getLoginUserId())
        param.setFind_id(id)
        param.setContent(content)
        param.setSign(CommonUtils.getMapParams(param))
        val postMap = CommonUtils.getPostMap(param)
        this.sendComment("social/commentFind", postMap)
    }

    private fun sendSocialComment(id: Long, content: String) {
        val param = SendCommentParam()
        param.setUser_id(MyApplication.getLoginUserId())
        param.setPublish_id(id)
        param.setContent(content)
        param.setSign(CommonUtils.getMapParams(param))
        val postMap = CommonUtils.getPostMap(param)
        this.sendComment("social/commentPublish", postMap)
    }

    private fun loadFindComments(id: Long) {
        val param = GetFindCommentParam()
        param.setUser_id(MyApplication.getLoginUserId())
        param.setPage(page)
        param.setFind_id(id)
        param.setSign(CommonUtils.getMapParams(param))
        val postMap = CommonUtils.getPostMap(param)
        this.loadCommentList("social/findCommentList", postMap)
    }

    private fun loadSocialComments(id: Long) {
        val param = GetSocialCommentParam()
        param.setUser_id(MyApplication.getLoginUserId())
        param.setPage(page)
        param.setPublish_id(id)
        param.setSign(CommonUtils.getMapParams(param))
        val postMap = CommonUtils.getPostMap(param)
        this.loadCommentList("social/publishCommentList", postMap)
    }

    /**
     * Worked paging: page 0 returns 10 comments, so updateCommentList runs and page becomes 10;
     * the next call sends page 10, gets 10 more, addComments runs and page becomes 20.
     */
    private fun loadCommentList(url: String, param: Map<String, Any>) {
        val retrofit = OkHttpUtils.buildRetrofit().create(ApiService.MyTiao::class.java)

        getData(retrofit.getCommentList(url, param), object : OnHandleListener<ApiResult<CommentListResult>> {
            override fun onSuccess(result: ApiResult<CommentListResult>) {
                view?.let { commentView ->
                    result.data?.let {
                        // When comments is null, page and haveMore stay as they were, so the next
                        // load repeats the same page value.
                        if (it.comments != null) {
                            if (page == 0) {
                                commentView.updateCommentList(it.comments!!)

                            } else {
                                commentView.addComments(it.comments!!)
                            }
                            // haveMore is true only when have_more equals ApiConstants.HAVE_MORE,
                            // and enableLoadMore is set from it after every received page.
                            haveMore = it.have_more == ApiConstants.HAVE_MORE
                            commentView.enableLoadMore(haveMore)
                            // page holds the number of comments loaded so far
                            page += it.comments!!.size
                        }
                    }
                    // endRefresh runs even when data or comments is null, so the refresh indicator
                    // stops in every case where a view is attached.
                    commentView.endRefresh()
                }
            }

            override fun onError(code: String, message: String) {
                ToastUtil.show(message)
            }

            override fun onRequestFinish(isSuccess: Boolean) {
            }

            override fun onNetError() {
            }
        })
    }

    /**
     * onRequestFinish hides loading whatever the outcome. On success the detail counter is bumped,
     * the view is asked to refresh and the editor is cleared.
     */
    private fun sendComment(url: String, param: Map<String, Any>) {
        val retrofit = OkHttpUtils.buildRetrofit().create(ApiService.MyTiao::class.java)
        getData(retrofit.sendComment(url, param), object : OnHandleListener<ApiResult<Any>> {
            override fun onSuccess(result: ApiResult<Any>) {
                ToastUtil.show("评论成功")
                mDetailBean?.let {
                    it.comment_num = it.comment_num + 1
                    view?.setComment(it.comment_num)
                }
                view?.startRefresh()
                view?.clearEditor()
            }

            override fun onNetError() {
            }

            override fun onError(code: String, message: String) {
                ToastUtil.show(message)
            }

            override fun onRequestFinish(isSuccess: Boolean) {
                view?.showLoading(false)
            }
        })
    }


    /**
     * Any pageType other than FIND_COMMENTS selects the publish endpoint; the same rule holds in
     * the three methods below.
     */
    fun doLike(id: Long, pageType: Int) {
        val urlLike = if (pageType == ICommentActivity.FIND_COMMENTS) "social/likeFind" else "social/likePublish"
        val userId = MyApplication.getLoginUserId()
        likeOrCollect(urlLike, userId, id, pageType, LIKE)
    }

    /**
     * Passes LIKE as well, so onSuccess toggles the like fields from their current local value and
     * does not depend on which endpoint was called.
     */
    fun dislike(id: Long, pageType: Int) {
        val urlDislike = if (pageType == ICommentActivity.FIND_COMMENTS) "social/unlikeFind" else "social/unLikePublish"
        likeOrCollect(urlDislike, MyApplication.getLoginUserId(), id, pageType, LIKE)
    }

    fun doCollect(id: Long, pageType: Int) {
        val urlCollect = if (pageType == ICommentActivity.FIND_COMMENTS) "social/collectionFind" else "social/collectionPublish"
        likeOrCollect(urlCollect, MyApplication.getLoginUserId(), id, pageType, COLLECT)
    }

    fun unCollected(id: Long, pageType: Int) {
        val urlCancelCollect = if (pageType == ICommentActivity.FIND_COMMENTS) "social/uncollectionFind" else "social/unCollectionPublish"
        likeOrCollect(urlCancelCollect, MyApplication.getLoginUserId(), id, pageType, COLLECT)
    }

    /**
     * findId is sent as the target id for both post kinds. If type matches neither constant, param
     * stays null.
     */
    private fun likeOrCollect(url: String, userId: Long, findId: Long, type: Int, operationType: Int = LIKE) {
        var param: Map<String, Any>? = null
        if (type == ICommentActivity.SOCIAL_COMMENTS) {
            val params = SocialParam(userId, findId)
            params.setSign(CommonUtils.getMapParams(params))
            param = CommonUtils.getPostMap(params)
        } else if (type == ICommentActivity.FIND_COMMENTS) {
            val params = FindParam(userId, findId)
            params.setSign(CommonUtils.getMapParams(params))
            param = CommonUtils.getPostMap(params)
        }
        val common = OkHttpUtils.buildRetrofit().create(ApiService.Common::class.java)
        getData(common.postData(url, param!!), object : OnHandleListener<ApiResult<Any>> {
            override fun onSuccess(result: ApiResult<Any>) {
                view?.showLoading(false)
                // Example: is_like equals ApiConstants.TRUE and like_num is 5, so after success
                // like_num is 4 and is_like is 0; otherwise is_like becomes 1 and like_num becomes
                // 6.
                if (operationType == LIKE) {
                    mDetailBean?.let {
                        if (it.is_like == ApiConstants.TRUE) {
                            it.like_num = it.like_num - 1
                            it.is_like = 0
                            ToastUtil.show(R.string.dislike_succeed)
                        } else {
                            it.is_like = 1
                            it.like_num = it.like_num + 1
                            ToastUtil.show(R.string.like_succeed)
                        }
                        view?.setLikeData(it.like_num, it.is_like)
                    }
                } else if (operationType == COLLECT) {
                    // Same toggle as for likes, using collect_num and is_collect, then pushed
                    // through setCollectionData.
                    mDetailBean?.let {
                        if (it.is_collect == ApiConstants.TRUE) {
                            it.collect_num = it.collect_num - 1
                            it.is_collect = 0
                            ToastUtil.show(R.string.uncollected_succeed)
                        } else {
                            it.is_collect = 1
                            it.collect_num = it.collect_num + 1
                            ToastUtil.show(R.string.collected_succeed)
                        }
                        view?.setCollectionData(it.collect_num, it.is_collect)
                    }
                }
            }

            override fun onError(code: String, message: String) {
                // restore the view to the unchanged like/collect state
                view?.apply {
                    showLoading(false)
                    // mDetailBean is only changed on success, so it still holds the values from
                    // before the request. Without it the view is left as it is.
                    mDetailBean?.let {
                        setLikeData(it.like_num, it.is_like)
                        setCollectionData(it.collect_num, it.is_collect)
                    }
                }
                // The message is chosen from the unchanged flag: a flag equal to TRUE means an
                // undo was tried, so the undo-failed string is shown.
                if (operationType == LIKE) {
                    ToastUtil.show(if (mDetailBean?.is_like == ApiConstants.TRUE) R.string.dislike_failed else R.string.like_failed)
                } else {
                    ToastUtil.show(if (mDetailBean?.is_collect == ApiConstants.TRUE) R.string.uncollected_failed else R.string.collected_failed)
                }
            }

            // Restores the same unchanged state as onError, then shows the network error message.
            override fun onNetError() {
                view?.apply {
                    showLoading(false)
                    mDetailBean?.let {
                        setLikeData(it.like_num, it.is_like)
                        setCollectionData(it.collect_num, it.is_collect)
                    }
                }
                ToastUtil.show(R.string.network_error)
            }

            // Loading is also hidden here, which covers outcomes where only this callback runs.
            override fun onRequestFinish(isSuccess: Boolean) {
                view?.showLoading(false)
            }
        })
    }

}
