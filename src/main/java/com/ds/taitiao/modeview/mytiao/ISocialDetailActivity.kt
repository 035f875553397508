/*
 * Callbacks for a social post detail page: the same detail, media, like, collection and follow
 * callbacks as the friend detail view, plus a red packet flow that shows a dialog, reports money
 * gained and starts payment.
 */
package com.ds.taitiao.modeview.mytiao

import com.ds.taitiao.bean.mytiao.FindInfoBean
import com.ds.taitiao.bean.mytiao.GoodsListBean
import com.ds.taitiao.bean.mytiao.SocialBean
import com.ds.taitiao.modeview.BaseView
import com.ds.taitiao.result.OrderPayResult

interface ISocialDetailActivity : BaseView {
    fun setDetails(details: SocialBean, goodsList: GoodsListBean?, findInfo: FindInfoBean?)

    /**
     * @param previewUrl 视频封面
     * @param videoUrl 视频地址
     */
    fun setVideoData(previewUrl: String?, videoUrl: String?)

    /**
     * @param imageList 照片地址
     */
    fun setBannerImages(imageList: List<String>?)

    fun hideUserInfoLayout()

    fun setLikeData(likeNum: Int, isLike: Int)

    fun setCollectionData(collectedNum: Int, isCollected: Int)

    fun setFollowed(isFollowed: Boolean)

    /**
     * isReset defaults to false, so a plain call opens the dialog without asking for a reset.
     */
    fun showRedPackDialog(isReset: Boolean = false)

    /**
     * The amount is a Double, so any rounding for display is left to the implementation.
     */
    fun showGainMoneyDialog(money: Double)

    /**
     * Receives the OrderPayResult from an order-pay request, which the implementation uses to
     * begin payment.
     */
    fun startPayRedPacket(payParam: OrderPayResult)
}
