/*
 * Shows the user's posts that failed review, one row per MyPublishBean, each with a cover image,
 * content, date, topic tag and rejection reason. The cover is the video thumbnail when one is
 * present; otherwise it is the first entry that getImageList splits out of pic_urls. When neither
 * exists, the image view is hidden.
 */
package com.ds.taitiao.adapter.mine

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ds.taitiao.GlideApp
import com.ds.taitiao.R
import com.ds.taitiao.bean.mine.MyPublishBean
import com.ds.taitiao.common.Constants
import com.makeramen.roundedimageview.RoundedImageView

class DenineRecyclerAdapter(dataList: MutableList<MyPublishBean>) : BaseQuickAdapter<MyPublishBean, BaseViewHolder>(R.layout.content_recycler_denine_post, dataList) {
    override fun convert(helper: BaseViewHolder, item: MyPublishBean?) {
        item?.let {
            // Visibility is reset first because a recycled row may have been hidden by the
            // no-image branch below.
            helper.getView<RoundedImageView>(R.id.item_iv_img).visibility = View.VISIBLE
            if (it.video_pic != null) {//视频帖子
                GlideApp.with(mContext).load(it.video_pic).imageLoadingEqual().into(helper.getView<ImageView>(R.id.item_iv_img))
            } else if (getImageList(it.pic_urls) != null) {
                GlideApp.with(mContext).load(getImageList(it.pic_urls)!!.get(0)).imageLoadingEqual().into(helper.getView<ImageView>(R.id.item_iv_img))
            } else {//不传or不传图片和视频
                helper.getView<RoundedImageView>(R.id.item_iv_img).visibility = View.GONE
            }

            helper.getView<TextView>(R.id.tv_find_content).text = it.content ?: ""
            helper.getView<TextView>(R.id.item_tv_date).text = it.timeStr
            helper.getView<TextView>(R.id.item_tv_topic).text = it.tag ?: ""
            helper.getView<TextView>(R.id.tv_reason).text = "审核未通过理由：" + it.unpass_reason
        }

    }

    /**
     * Returns null for null or blank input. Otherwise it drops exactly one trailing character if
     * the string ends with SEPARATOR, then splits on SEPARATOR. For example, "a" + SEPARATOR + "b"
     * + SEPARATOR yields [a, b], and a string without the separator yields a one-element list.
     */
    private fun getImageList(urls: String?): List<String>? {
        if (urls == null || urls.isBlank()) {
            return null
        }
        var newUrls = urls
        if (urls.endsWith(Constants.SEPARATOR)) {
            newUrls = urls.substring(0, urls.length - 1)
        }
        return if (newUrls.contains(Constants.SEPARATOR)) {
            newUrls.split(Constants.SEPARATOR).toMutableList()
        } else {
            mutableListOf(newUrls)
        }
    }
}
