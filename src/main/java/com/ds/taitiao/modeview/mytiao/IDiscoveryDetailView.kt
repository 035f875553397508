/*
 * Callbacks for a find or social detail page: the main details, either a video or a banner of
 * images, author info that is shown or hidden, like, collection and follow state, and coupons.
 */
package com.ds.taitiao.modeview.mytiao

import com.ds.taitiao.bean.FindDetailBean
import com.ds.taitiao.bean.FindShopBean
import com.ds.taitiao.bean.home.CouponBean
import com.ds.taitiao.modeview.BaseView

interface IDiscoveryDetailView : BaseView {
    /**
     * The details are required, while shop info may be null.
     */
    fun setDetails(details: FindDetailBean, shopInfo: FindShopBean?)

    /**
     * @param previewUrl 视频封面
     * @param videoUrl 视频地址
     */
    fun setVideoData(previewUrl: String, videoUrl: String)

    /**
     * @param imageList 照片地址
     */
    fun setBannerImages(imageList: List<String>)

    /**
     * Paired with showUserInfoLayout, which toggles the same author area back on.
     */
    fun hideUserInfoLayout()

    fun showUserInfoLayout()

    /**
     * isLike赞 0:未   1:赞
     */
    fun setLikeData(likeNum: Int?, isLike: Int?)

    /**
     * isCollected收藏 0:未   1:收藏
     */
    fun setCollectionData(collectedNum: Int?, isCollected: Int?)

    /**
     * 关注
     */
    fun setFollowed(isFollowed: Boolean)

    /**
     * The coupon list may be null, for example when the page has no coupons.
     */
    fun setCouponList(data: List<CouponBean>?)

    /**
     * The social detail code is 3, while ICommentActivity uses 2 for social comments, so these
     * codes must not be mixed up.
     */
    companion object {
        /**
         * 发现详情
         */
        const val FIND_DETAILS = 1

        /**
         * 社交详情
         */
        const val SOCIAL_DETAILS = 3
    }
}
