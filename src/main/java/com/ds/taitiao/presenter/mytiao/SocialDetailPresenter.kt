/*
 * Backs a post-detail screen: it fetches a published post, caches it, and pushes it to the view,
 * then sends like, collect, follow, red-packet claim and red-packet payment requests for that
 * post. Every request follows one path: build a param object, sign it with
 * CommonUtils.getMapParams, turn it into a post map, and hand the Retrofit call to getData with a
 * listener that reports back through getView(). The cached mDetailBean is shared state: the like,
 * collect and follow handlers read and change it, so loadDetails must have succeeded first for
 * those counters and flags to update. Payment results are repackaged by handlePayResult before the
 * view starts the payment.
 */
package com.ds.taitiao.presenter.mytiao

import com.ds.taitiao.R
import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.bean.mytiao.FindInfoBean
import com.ds.taitiao.bean.mytiao.GoodsListBean
import com.ds.taitiao.bean.mytiao.MoneyBean
import com.ds.taitiao.bean.mytiao.RedPacketBean
import com.ds.taitiao.bean.mytiao.SocialBean
import com.ds.taitiao.bean.order.PayValue
import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.common.ApiConstants
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.common.Constants
import com.ds.taitiao.modeview.mytiao.ISocialDetailActivity
import com.ds.taitiao.param.mytiao.RedPacketParam
import com.ds.taitiao.param.mytiao.SocialDetailParam
import com.ds.taitiao.param.mytiao.SocialParam
import com.ds.taitiao.param.user.AttentionParam
import com.ds.taitiao.presenter.BasePresenter
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.result.OrderPayResult
import com.ds.taitiao.result.SocialDetailResult
import com.ds.taitiao.util.OkHttpUtils
import com.ds.taitiao.util.ToastUtil

class SocialDetailPresenter: BasePresenter<ISocialDetailActivity>() {

    /**
     * Selectors for likeOrCollect: they pick which flag and counter on the cached post a response
     * updates.
     */
    private val LIKE = 1
    private val COLLECT = 2

    /**
     * Set only by a successful loadDetails; while it is null, like, collect and follow requests
     * still leave the view unchanged, and followOrUnFollow returns early.
     */
    var mDetailBean : SocialBean? = null
    var mGoodsList : GoodsListBean? = null
    var mFindInfo : FindInfoBean? = null

    /**
     * Fetches the post for the logged-in user; the three cached fields are replaced only when both
     * result.data and its publish are non-null, so an empty response keeps the previous post.
     */
    fun loadDetails(publishId: Long){
        val user_id = MyApplication.getLoginUserId()
        val param = SocialDetailParam(user_id, publishId)
        param.sign = CommonUtils.getMapParams(param)
        val api = OkHttpUtils.buildRetrofit().create(ApiService.MyTiao::class.java)
        val params = CommonUtils.getPostMap(param)
        getData(api.getPublishDetail(params), object : OnHandleListener<ApiResult<SocialDetailResult>>{
            override fun onSuccess(result: ApiResult<SocialDetailResult>) {
                getView()?.let {
                    if (result.data != null){
                        if (result.data!!.publish != null){
                            mDetailBean = result.data!!.publish
                            mGoodsList = mDetailBean?.goodsInfo
                            mFindInfo = mDetailBean?.findInfo
                            // Goods and find info may be null here; only the post itself is
                            // asserted non-null.
                            it.setDetails(mDetailBean!!, mGoodsList, mFindInfo)
                        }
                    }
                }
            }

            override fun onError(code: String, message: String) {

            }

            // Loading is hidden here on every outcome, because onError and onNetError do nothing.
            override fun onRequestFinish(isSuccess: Boolean) {
                getView()?.showLoading(false)
            }

            override fun onNetError() {
            }
        })
    }

    /**
     * Splits a separator-joined URL string into a list, returning null for a null or blank input.
     * With separator S, "a" + S + "b" + S first loses its last character when it ends with S, then
     * splits into [a, b]; a string without S yields a one-element list.
     */
    fun getImageUrlList(picUrls : String?) : List<String>?{
        if (picUrls == null || picUrls.isBlank()) return null
        var urls = picUrls
        if (urls.endsWith(Constants.SEPARATOR)){
            urls = urls.substring(0, urls.length - 1)
        }
        var list = listOf<String>()
        if (urls.contains(Constants.SEPARATOR)){
            list = urls.split(Constants.SEPARATOR).toMutableList()
        }else{
            list = mutableListOf(urls)
        }
        return list
    }

    /**
     * The four like/collect entry points differ only in endpoint path and selector; the local flag
     * is flipped on success whatever endpoint was used.
     */
    fun doLike(id : Long){
        val user_id = MyApplication.getLoginUserId()
        likeOrCollect("social/likePublish", user_id, id, LIKE)
    }

    fun dislike(id: Long){
        val user_id = MyApplication.getLoginUserId()
        likeOrCollect("social/unLikePublish", user_id, id, LIKE)
    }

    fun doCollect(id : Long){
        val user_id = MyApplication.getLoginUserId()
        likeOrCollect("social/collectionPublish", user_id, id, COLLECT)
    }

    fun unCollected(id : Long){
        val user_id = MyApplication.getLoginUserId()
        likeOrCollect("social/unCollectionPublish", user_id, id, COLLECT)
    }

    /**
     * Posts the user and post ids to the given endpoint path. On success it inverts the cached
     * flag and moves the counter to match: like_num 5 with is_like not TRUE becomes 6 and 1, while
     * is_like TRUE goes back down to 4 and 0.
     */
    private fun likeOrCollect(url : String, userId: Long, findId: Long, type : Int = LIKE){
        val param = SocialParam(userId, findId)
        param.sign = CommonUtils.getMapParams(param)
        val api = OkHttpUtils.buildRetrofit().create(ApiService.Common::class.java)
        val params = CommonUtils.getPostMap(param)
        getData(api.postData(url, params), object : OnHandleListener<ApiResult<Any>>{
            override fun onSuccess(result: ApiResult<Any>) {
                getView()?.showLoading(false)
                // The toggle reads the cached flag rather than the server reply, so the cache must
                // hold the state shown before the request.
                if (type == LIKE){
                    if (mDetailBean != null){
                        val bean = mDetailBean
                        if (bean!!.is_like == ApiConstants.TRUE){
                            bean.like_num--
                            bean.is_like = 0
                            ToastUtil.show(R.string.dislike_succeed)
                        }else{
                            bean.is_like = 1
                            bean.like_num++
                            ToastUtil.show(R.string.like_succeed)
                        }
                        getView()?.setLikeData(bean.like_num, bean.is_like)
                    }
                }else if (type == COLLECT){
                    if (mDetailBean != null){
                        val bean = mDetailBean
                        if (bean!!.is_collect == ApiConstants.TRUE){
                            bean.collection_num--
                            bean.is_collect = 0
                            ToastUtil.show(R.string.uncollected_succeed)
                        }else{
                            bean.is_collect = 1
                            bean.collection_num++
                            ToastUtil.show(R.string.collected_succeed)
                        }
                        getView()?.setCollectionData(bean.collection_num, bean.is_collect)
                    }
                }
            }

            // The failure toast is picked from the unchanged flag, so a liked post reports a
            // failed unlike.
            override fun onError(code: String, message: String) {
                if (type == LIKE){
                    if (mDetailBean != null){
                        if (mDetailBean!!.is_like == ApiConstants.TRUE){
                            ToastUtil.show(R.string.dislike_failed)
                        }else{
                            ToastUtil.show(R.string.like_failed)
                        }
                    }
                }else if (type == COLLECT){
                    if (mDetailBean != null){
                        if (mDetailBean!!.is_collect == ApiConstants.TRUE){
                            ToastUtil.show(R.string.uncollected_failed)
                        }else{
                            ToastUtil.show(R.string.collected_failed)
                        }
                    }
                }
                // Re-sends the unchanged counts and flags so a view that changed them
                // optimistically returns to the cached state.
                getView()?.let {
                    it.showLoading(false)
                    val bean = mDetailBean
                    if (bean != null){
                        it.setLikeData(bean.like_num, bean.is_like)
                        it.setCollectionData(bean.collection_num, bean.is_collect)
                    }
                }
            }

            override fun onRequestFinish(isSuccess: Boolean) {
                getView()?.showLoading(false)
            }

            // A network error does not toast; it only restores loading and the cached like and
            // collect state.
            override fun onNetError() {
                getView()?.let {
                    it.showLoading(false)
                    val bean = mDetailBean
                    if (bean != null){
                        it.setLikeData(bean.like_num, bean.is_like)
                        it.setCollectionData(bean.collection_num, bean.is_collect)
                    }
                }
            }
        })
    }

    /**
     * isFollow is the current state: true sends the unfollow endpoint and false sends the follow
     * endpoint. The followed user is the post author, so user_id on the cached post must be
     * non-null or the assertion throws.
     */
    fun followOrUnFollow(isFollow : Boolean){
        if (mDetailBean == null) return
        val method = if (isFollow) "user/delAttend" else "user/addAttend"
        val user_id = MyApplication.getLoginUserId()
        val attend_id : Long = mDetailBean!!.user_id!!
        val param = AttentionParam(user_id, attend_id)
        param.sign = CommonUtils.getMapParams(param)
        val api = OkHttpUtils.buildRetrofit().create(ApiService.Common::class.java)
        val params = CommonUtils.getPostMap(param)
        getData(api.postData(method, params), object : OnHandleListener<ApiResult<Any>>{
            override fun onSuccess(result: ApiResult<Any>) {
                getView()?.let {
                    if (isFollow){
                        ToastUtil.show(R.string.unfollow_succeed)
                        it.setFollowed(false)
                        // is_look mirrors the follow state in the cache; it changes only while a
                        // view is attached.
                        mDetailBean?.is_look = 0
                    }else{
                        ToastUtil.show(R.string.followed_succeed)
                        it.setFollowed(true)
                        mDetailBean?.is_look = 1
                    }
                }
            }

            // On failure the view is set back to isFollow, the state held before the tap.
            override fun onError(code: String, message: String) {
                ToastUtil.show(message)
                getView()?.setFollowed(isFollow)
            }

            override fun onRequestFinish(isSuccess: Boolean) {
            }

            override fun onNetError() {
                getView()?.setFollowed(isFollow)
            }
        })
    }

    /**
     * Claims a red packet on a post for the given user; nothing is sent without a pusher id or for
     * a publish id of zero or below.
     */
    fun getRedPacket(publishId: Long, userId: Long, pusherId: Long?){
        if (pusherId == null || publishId <= 0L) return
        val param = GetRedPacketParam()
        param.user_id = userId
        param.publish_id = publishId
        param.pusher_id = pusherId
        param.sign = CommonUtils.getMapParams(param)
        val api = OkHttpUtils.buildRetrofit().create(ApiService.MyTiao::class.java)
        val params = CommonUtils.getPostMap(param)
        getData(api.getRedPacket(params), object : OnHandleListener<ApiResult<MoneyBean>>{
            override fun onSuccess(result: ApiResult<MoneyBean>) {
                if (result.data != null){
                    val hongbao = result.data?.money
                    // The dialog appears only for a positive amount; failures and empty data are
                    // ignored silently.
                    if (hongbao!! > 0){
                        getView()?.showGainMoneyDialog(hongbao)
                    }
                }
            }

            override fun onError(code: String, message: String) {

            }

            override fun onRequestFinish(isSuccess: Boolean) {

            }

            override fun onNetError() {

            }
        })
    }


    /**
     * Creates a red packet for peopleCount recipients totalling total, paid with payType; loading
     * shown here is hidden in onRequestFinish.
     */
    fun payForRedPacket(publishId: Long, peopleCount: Int, total: Double, payType: Int){
        getView()?.showLoading(true)

        val param = RedPacketParam()
        param.count = peopleCount
        param.money = total
        param.publish_id = publishId
        param.user_id = MyApplication.getLoginUserId()
        param.paytype = payType
        param.sign = CommonUtils.getMapParams(param)
        val api = OkHttpUtils.buildRetrofit().create(ApiService.MyTiao::class.java)
        val params = CommonUtils.getPostMap(param)
        getData(api.payForRedPacket(params), object : OnHandleListener<ApiResult<RedPacketBean>>{
            override fun onSuccess(result: ApiResult<RedPacketBean>) {
                if (getView() != null && result.data != null){
                    handlePayResult(result.data, payType)
                }
            }

            override fun onError(code: String, message: String) {
                ToastUtil.show(message)
            }

            override fun onRequestFinish(isSuccess: Boolean) {
                // A failed request toasts here as well as in onError or onNetError.
                if (!isSuccess){
                    ToastUtil.show("网络连接失败")
                }
                getView()?.showLoading(false)
            }

            override fun onNetError() {
                ToastUtil.show(R.string.network_error)
            }
        })
    }

    /**
     * Maps the server's payment data into an OrderPayResult for the view. WeChat copies the app
     * and order fields with paytype 0; Alipay and BANK copy only body with paytype 1. MASTER_CARD,
     * PAYPAL and INSTANT_APP pass a result with no pay data, and any other type gives null, so the
     * view is not called.
     */
    private fun handlePayResult(data: RedPacketBean?, payType: Int) {
        if (data != null){
            var result : OrderPayResult? = OrderPayResult()
            val payValue = PayValue()
            if (payType == ApiConstants.WECHAT) {
                // When pay is missing for WeChat, Alipay or BANK, an empty result is still passed
                // on.
                if (data.pay != null) {
                    payValue.appid = data.pay!!.appid
                    payValue.partnerid = data.pay!!.partnerid
                    payValue.prepayid = data.pay!!.prepayid
                    payValue.packagename = data.pay!!.packagename
                    payValue.noncestr = data.pay!!.noncestr
                    payValue.timeStamp = data.pay!!.timeStamp
                    payValue.sign = data.pay!!.sign

                    result?.pay = payValue
                    result?.paytype = 0
                }
            }else if (payType == ApiConstants.ALIPAY) {

                if (data.pay != null) {
                    payValue.body = data.pay!!.body

                    result?.pay = payValue
                    result?.paytype = 1
                }
            }else if (payType == ApiConstants.BANK){
                if (data.pay != null) {
                    payValue.body = data.pay!!.body

                    result?.pay = payValue
                    result?.paytype = 1
                }
            } else if (payType == ApiConstants.MASTER_CARD) {
                // passed on without pay data
            } else if (payType == ApiConstants.PAYPAL) {

            } else if (payType == ApiConstants.INSTANT_APP) {

            }else{
                result = null
            }
            if (result != null){
                getView()?.startPayRedPacket(result)
            }
        }else{
            // Reached only when data is null; the payment toast is shown and the red-packet dialog
            // reopens.
            ToastUtil.show("支付失败")
            getView()?.showRedPackDialog()
        }
    }
}
