/*
 * Drives a discovery detail screen: loadDetails fetches the item and its shop, caches both, and
 * hands them to the view with a coupon list. The like, collect and follow actions read ids from
 * those cached beans, so they need a successful load first. Each action posts a signed parameter
 * map to a path on the common API. On success it edits the cached bean in place and pushes the new
 * flag or counter to the view with a toast. getImageUrlList is a standalone helper that splits a
 * separator-joined URL string.
 */
package com.ds.taitiao.presenter.mytiao

import com.ds.taitiao.R
import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.bean.FindDetailBean
import com.ds.taitiao.bean.FindShopBean
import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.common.ApiConstants
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.common.Constants
import com.ds.taitiao.modeview.mytiao.IDiscoveryDetailView
import com.ds.taitiao.param.mytiao.FindDetailParam
import com.ds.taitiao.param.mytiao.FindParam
import com.ds.taitiao.param.mytiao.LookShopParam
import com.ds.taitiao.presenter.BasePresenter
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.result.FindDetailResult
import com.ds.taitiao.util.OkHttpUtils
import com.ds.taitiao.util.ToastUtil

class DiscoveryDetailPresenter : BasePresenter<IDiscoveryDetailView>() {

    /**
     * Type codes that tell likeOrCollect which flag and counter to update; LIKE is its default, so
     * the like and dislike calls omit it.
     */
    private val LIKE = 1
    private val COLLECT = 2
    /**
     * Filled only by a successful detail load; the action methods read ids from these, and the
     * request callbacks change them in place.
     */
    private var mDetailBean: FindDetailBean? = null
    private var mShopInfo: FindShopBean? = null

    fun loadDetails(userId: Long, id: Long, type: Int) {
        getView()?.showLoading(true)
        loadFindDetails(userId, id)
    }

    fun doLike() {
        val userId = MyApplication.getLoginUserId()
        // Throws if no detail has loaded yet, so the view must not offer this action before
        // setDetails has been called.
        val id = mDetailBean?.getId() ?: throw NullPointerException()
        likeOrCollect("social/likeFind", userId, id)
    }

    fun dislike() {
        val userId = MyApplication.getLoginUserId()
        val id = mDetailBean?.getId() ?: throw NullPointerException()
        likeOrCollect("social/unlikeFind", userId, id)
    }

    fun doCollect() {
        val userId = MyApplication.getLoginUserId()
        val id = mDetailBean?.getId() ?: throw NullPointerException()
        likeOrCollect("social/collectionFind", userId, id, COLLECT)
    }

    fun unCollected() {
        val userId = MyApplication.getLoginUserId()
        val id = mDetailBean?.getId() ?: throw NullPointerException()
        likeOrCollect("social/uncollectionFind", userId, id, COLLECT)
    }

    fun followOrUnFollow(isFollow: Boolean) {
        // isFollow is the current state, so true sends the unfollow request and false sends the
        // follow request.
        val url = if (isFollow) "social/unlookShop" else "social/lookShop"
        val param = LookShopParam()
        // The signature is computed after shop_id and user_id are set, so it covers both.
        param.shop_id = mShopInfo?.id ?: throw NullPointerException()
        param.user_id = MyApplication.getLoginUserId()
        param.sign = CommonUtils.getMapParams(param)

        val commonApi = OkHttpUtils.buildRetrofit().create(ApiService.Common::class.java)
        getData(commonApi.postData(url, CommonUtils.getPostMap(param)), object : OnHandleListener<ApiResult<Any>> {

            override fun onRequestFinish(isSuccess: Boolean) {

            }

            override fun onSuccess(result: ApiResult<Any>) {
                getView()?.let { view ->
                    if (isFollow) {
                        // The cached shop flag is updated only after the server accepts the
                        // change, so the next call picks the right endpoint.
                        mShopInfo?.set_look(0)
                        view.setFollowed(false)
                        ToastUtil.show(R.string.unfollow_succeed)
                    } else {
                        mShopInfo?.set_look(1)
                        view.setFollowed(true)
                        ToastUtil.show(R.string.followed_succeed)
                    }
                }
            }

            override fun onError(code: String, message: String) {
                ToastUtil.show(message)
            }

            override fun onNetError() {

            }
        })
    }

    fun getImageUrlList(picUrls:String?):List<String>?{
        // Null, empty and whitespace-only input all give null rather than an empty list.
        if(picUrls == null || picUrls.isBlank()){
            return null
        }
        var urls = picUrls
        // Drops the final character when the string ends with the separator, so splitting does not
        // yield a trailing empty entry.
        if(urls.endsWith(Constants.SEPARATOR)){
            urls = urls.substring(0, urls.length-1)
        }
        var list = emptyList<String>()

        // Input with no separator becomes a one-element list holding the whole string.
        if(urls.contains(Constants.SEPARATOR)){
            list = urls.split(Constants.SEPARATOR).toMutableList()
        }else{
            list = mutableListOf(urls)
        }

        return list
    }

    private fun loadFindDetails(userId: Long, findId: Long) {
        val param = FindDetailParam(userId, findId)
        param.sign = CommonUtils.getMapParams(param)
        val myTiaoApi = OkHttpUtils.buildRetrofit().create(ApiService.MyTiao::class.java)
        getData(myTiaoApi.getFindDetails(CommonUtils.getPostMap(param)), object : OnHandleListener<ApiResult<FindDetailResult>> {

            override fun onRequestFinish(isSuccess: Boolean) {
                getView()?.showLoading(false)
            }

            override fun onSuccess(result: ApiResult<FindDetailResult>) {
                getView()?.let { view ->
                    view.showLoading(false)
                    // A response with no data changes nothing, so any beans cached earlier stay in
                    // use.
                    if (result.getData() != null) {
                        mShopInfo = result.getData()!!.getShopInfo()
                        mDetailBean = result.getData()!!.getFind()
                        // The getFind() result is assumed to be non-null here; if it is null, this
                        // line throws.
                        view.setDetails(mDetailBean!!, mShopInfo)
                        view.setCouponList(result.getData()!!.getCouponList())
                    }
                }
            }

            override fun onError(code: String, message: String) {
            }

            override fun onNetError() {
            }


        })
    }

    // Flips the local like/collect state and counter once the request succeeds
    private fun likeOrCollect(url: String, userId: Long, findId: Long, type: Int = LIKE) {
        val param = FindParam(userId, findId)
        param.sign = CommonUtils.getMapParams(param)
        val commonApi = OkHttpUtils.buildRetrofit().create(ApiService.Common::class.java)
        getData(commonApi.postData(url, CommonUtils.getPostMap(param)), object : OnHandleListener<ApiResult<Any>> {
            override fun onRequestFinish(isSuccess: Boolean) {
                getView()?.showLoading(false)

            }

            override fun onSuccess(result: ApiResult<Any>) {
                getView()?.showLoading(false)

                when (type) {
                    LIKE -> {
                        mDetailBean?.let { bean ->
                            if (bean.is_like() == null || bean.is_like() != ApiConstants.TRUE) {
                                bean.set_like(1)
                                bean.setLike_num(bean.getLike_num()!!+1)
                                ToastUtil.show(R.string.like_succeed)
                            } else {
                                bean.setLike_num(bean.getLike_num()!!-1)
                                bean.set_like(0)
                                ToastUtil.show(R.string.dislike_succeed)
                            }

                            // Both like_num and the like flag must be non-null by this point, or
                            // this call throws.
                            getView()?.setLikeData(bean.getLike_num()!!,bean.is_like()!!)
                        }

                    }
                    COLLECT -> {
                        mDetailBean?.let { bean ->
                            if (bean.is_collect() == null || bean.is_collect() != ApiConstants.TRUE) {
                                bean.set_collect(1)
                                bean.setCollection_num(bean.getCollection_num()!! + 1)
                                ToastUtil.show(R.string.collected_succeed)
                            } else {
                                bean.setCollection_num(bean.getCollection_num()!! - 1)
                                bean.set_collect(0)
                                ToastUtil.show(R.string.uncollected_succeed)
                            }
                            getView()?.setCollectionData(bean.getCollection_num()!!,bean.is_collect()!!)
                        }
                    }

                }
            }

            override fun onError(code: String, message: String) {
                getView()?.showLoading(false)
                // The bean was not changed on failure, so its current flag picks the message. A
                // not-liked item reports that liking failed, and a liked one reports that unliking
                // failed.
                when (type) {
                    LIKE -> {
                        mDetailBean?.let { bean->
                            ToastUtil.show(
                                if (bean.is_like() == null || bean.is_like() != ApiConstants.TRUE)
                                    R.string.like_failed
                                else R.string.dislike_failed)
                        }

                    }
                    COLLECT -> {
                        mDetailBean?.let { bean->
                            ToastUtil.show(if (bean.is_collect() == null || bean.is_collect() != ApiConstants.TRUE)
                                R.string.collected_failed
                            else R.string.uncollected_failed)
                        }

                    }
                }
            }

            override fun onNetError() {
                getView()?.showLoading(false)

            }
        })
    }


}
