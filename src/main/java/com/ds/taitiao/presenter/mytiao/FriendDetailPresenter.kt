/*
 * Loads one published social post and keeps it as mDetailBean, with its goods and find info split
 * out for the view. Later like, collect and follow requests work on that cached bean. After a
 * server success they flip its flag, adjust its count and push the new values to the view. On
 * failure they push the unchanged cached values back to the view. loadDetails must succeed first:
 * without a cached bean, likeOrCollect changes no state and followOrUnFollow sends nothing.
 */
package com.ds.taitiao.presenter.mytiao

import com.ds.taitiao.R
import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.bean.mytiao.FindInfoBean
import com.ds.taitiao.bean.mytiao.GoodsListBean
import com.ds.taitiao.bean.mytiao.SocialBean
import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.common.ApiConstants
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.common.Constants
import com.ds.taitiao.modeview.mytiao.IFriendDetailActivity
import com.ds.taitiao.param.mytiao.SocialDetailParam
import com.ds.taitiao.param.mytiao.SocialParam
import com.ds.taitiao.param.user.AttentionParam
import com.ds.taitiao.presenter.BasePresenter
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.result.SocialDetailResult
import com.ds.taitiao.util.OkHttpUtils
import com.ds.taitiao.util.ToastUtil

class FriendDetailPresenter : BasePresenter<IFriendDetailActivity>() {
    var mDetailBean: SocialBean? = null
    var mFindInfo: FindInfoBean? = null
    var mGoodsList: GoodsListBean? = null
    /**
     * Tags that tell likeOrCollect which flag and counter pair to update and which toasts to show.
     */
    private val LIKE = 1
    private val COLLECT = 2

    fun loadDetails(publishId: Long) {
        val userId = MyApplication.getLoginUserId()
        val param = SocialDetailParam(userId, publishId)

        param.sign = CommonUtils.getMapParams(param)
        val api = OkHttpUtils.buildRetrofit().create(ApiService.MyTiao::class.java)
        val map = CommonUtils.getPostMap(param)
        getData(api.getPublishDetail(map), object : OnHandleListener<ApiResult<SocialDetailResult>> {
            override fun onSuccess(result: ApiResult<SocialDetailResult>) {
                getView()?.run {
                    // A missing post leaves the cached fields untouched, so earlier details stay
                    // in place.
                    if (result.data == null || result.data!!.publish == null) {
                        return
                    }
                    mDetailBean = result.data!!.publish
                    mGoodsList = mDetailBean?.goodsInfo
                    mFindInfo = mDetailBean?.findInfo
                    // The non-null assertion holds because publish was checked above; goods and
                    // find info may still be null.
                    setDetails(mDetailBean!!, mGoodsList, mFindInfo)
                }
            }

            override fun onNetError() {

            }

            override fun onError(code: String, message: String) {

            }

            override fun onRequestFinish(isSuccess: Boolean) {
                getView()?.showLoading(false)
            }
        })
    }

    fun doLike(id: Long) {
        // All four actions share likeOrCollect, and only the endpoint path differs. The local
        // toggle follows the cached is_like or is_collect, not the endpoint that was called.
        likeOrCollect("social/likePublish", MyApplication.getLoginUserId(), id, LIKE)
    }

    fun dislike(id: Long) {
        likeOrCollect("social/unLikePublish", MyApplication.getLoginUserId(), id, LIKE)
    }

    fun doCollect(id: Long) {
        likeOrCollect("social/collectionPublish", MyApplication.getLoginUserId(), id, COLLECT)
    }

    fun unCollected(id: Long) {
        likeOrCollect("social/unCollectionPublish", MyApplication.getLoginUserId(), id, COLLECT)
    }

    /**
     * 处理图片列表
     */
    fun getImageUrlList(picUrls: String?): List<String>? {
        // Null, empty or whitespace-only input gives null rather than an empty list.
        if (picUrls.isNullOrBlank()) return null
        var urlString = picUrls!!
        // Only the last character is dropped, so with separator S, "aSbS" becomes "aSb" and then
        // the list [a, b].
        if (picUrls.endsWith(Constants.SEPARATOR)) { //去除末尾的分隔符
            urlString = picUrls.substring(0, picUrls.length - 1)
        }
        val urlList: MutableList<String>
        if (urlString.contains(Constants.SEPARATOR)) {
            urlList = urlString.split(Constants.SEPARATOR).toMutableList()
        } else {
            urlList = mutableListOf(urlString)
        }
        return urlList
    }

    /**
     * Posts the user and post ids to the given path. Each callback runs against the cached bean,
     * which holds the state from before the request.
     */
    private fun likeOrCollect(url: String, userId: Long, findId: Long, type: Int = LIKE) {
        val param = SocialParam(userId, findId)
        param.sign = CommonUtils.getMapParams(param)
        val api = OkHttpUtils.buildRetrofit().create(ApiService.Common::class.java)
        val map = CommonUtils.getPostMap(param)
        getData(api.postData(url, map), object : OnHandleListener<ApiResult<Any>> {
            override fun onSuccess(result: ApiResult<Any>) {
                getView()?.showLoading(false)
                if (type == LIKE) {
                    mDetailBean?.run {
                        // A success inverts the cached flag. For example, is_like 1 with like_num
                        // 5 becomes is_like 0 with like_num 4 and a dislike toast.
                        if (is_like == ApiConstants.TRUE) {
                            like_num--
                            is_like = 0
                            ToastUtil.show(R.string.dislike_succeed)
                        } else {
                            is_like = 1
                            like_num++
                            ToastUtil.show(R.string.like_succeed)
                        }
                        getView()?.setLikeData(like_num, is_like)
                    }
                } else if (type == COLLECT) {
                    mDetailBean?.run {
                        if (is_collect == ApiConstants.TRUE) {
                            collection_num--
                            is_collect = 0
                            ToastUtil.show(R.string.uncollected_succeed)
                        } else {
                            is_collect = 1
                            collection_num++
                            ToastUtil.show(R.string.collected_succeed)
                        }
                        getView()?.setCollectionData(collection_num, is_collect)
                    }
                }
            }

            // Nothing in the cache changed, so both pairs are re-sent to bring the view back to
            // the last confirmed state.
            override fun onNetError() {
                getView()?.showLoading(false)
                mDetailBean?.run {
                    getView()?.setLikeData(like_num, is_like)
                    getView()?.setCollectionData(collection_num, is_collect)
                }
            }

            override fun onError(code: String, message: String) {
                if (type == LIKE) {
                    mDetailBean?.run {
                        // A flag that is still set means the request was an undo, so the
                        // undo-failed toast is chosen.
                        if (is_like == ApiConstants.TRUE) {
                            ToastUtil.show(R.string.dislike_failed)
                        } else {
                            ToastUtil.show(R.string.like_failed)
                        }
                    }
                } else if (type == COLLECT) {
                    mDetailBean?.run {
                        if (is_collect == ApiConstants.TRUE) {
                            ToastUtil.show(R.string.uncollected_failed)
                        } else {
                            ToastUtil.show(R.string.collected_failed)
                        }
                    }
                }
                getView()?.showLoading(false)
                // Both pairs are re-sent whatever the type, just as for a network error.
                mDetailBean?.run {
                    getView()?.setLikeData(like_num, is_like)
                    getView()?.setCollectionData(collection_num, is_collect)
                }
            }

            override fun onRequestFinish(isSuccess: Boolean) {
                getView()?.showLoading(false)
            }
        })
    }

    /**
     * isFollow is the state before the tap: true sends delAttend to unfollow, false sends
     * addAttend to follow.
     */
    fun followOrUnFollow(isFollow: Boolean) {
        if (mDetailBean == null) return;
        val url = if (isFollow) "user/delAttend" else "user/addAttend"
        // The followed user is the author stored on the cached post.
        val param = AttentionParam(MyApplication.getLoginUserId(), mDetailBean!!.user_id!!)
        param.sign = CommonUtils.getMapParams(param)
        val api = OkHttpUtils.buildRetrofit().create(ApiService.Common::class.java)
        val map = CommonUtils.getPostMap(param)
        getData(api.postData(url, map), object : OnHandleListener<ApiResult<Any>> {
            override fun onSuccess(result: ApiResult<Any>) {
                getView()?.run {
                    if (isFollow) {
                        ToastUtil.show(R.string.unfollow_succeed)
                        setFollowed(false)
                        // is_look is kept in step so the cache matches the state the view now
                        // shows.
                        mDetailBean?.is_look = 0
                    } else {
                        ToastUtil.show(R.string.followed_succeed)
                        setFollowed(true)
                        mDetailBean?.is_look = 1
                    }
                }
            }

            override fun onNetError() {
                // Both failure paths put the view back to the state it had before the request.
                getView()?.setFollowed(isFollow)
            }

            override fun onError(code: String, message: String) {
                ToastUtil.show(message)
                getView()?.setFollowed(isFollow)
            }

            override fun onRequestFinish(isSuccess: Boolean) {

            }
        })
    }
}
