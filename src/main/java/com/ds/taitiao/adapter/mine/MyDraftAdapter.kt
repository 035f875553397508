/*
 * Binds draft posts (MyPublishBean) into list rows. convert first hides every optional section
 * (video card, single-image frame, image grid, goods block, topic subtitle), then fills date,
 * time, address, text and tag, and re-shows only what the item's data supports: a discovery topic,
 * a goods block, or, when both are absent, a video or images via setNormalData. Hiding first
 * matters because rows are recycled and keep the visibility left by the previous item. Deleting is
 * not done here: the tap is passed to whatever OnDelCallback was registered through
 * setOnDelCallback.
 */
package com.ds.taitiao.adapter.mine

import android.content.Intent
import android.support.v7.widget.CardView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ds.taitiao.GlideApp
import com.ds.taitiao.R
import com.ds.taitiao.activity.mytiao.DiscoveryDetailActivity
import com.ds.taitiao.adapter.mtiao.ItemImageRecyclerAdapter
import com.ds.taitiao.bean.mine.MyPublishBean
import com.ds.taitiao.bean.mytiao.FindInfoBean
import com.ds.taitiao.bean.mytiao.GoodsListBean
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.common.Constants
import com.ds.taitiao.customview.CoverVideoView
import com.ds.taitiao.dialog.ImagesPreviewDialog
import com.makeramen.roundedimageview.RoundedImageView

import java.io.Serializable

class MyDraftAdapter(dataList: MutableList<MyPublishBean>) : BaseQuickAdapter<MyPublishBean, BaseViewHolder>(R.layout.content_recycler_draft, dataList) {

    private var onDelCallback: OnDelCallback? = null

    override fun convert(helper: BaseViewHolder, item: MyPublishBean?) {
        // Every optional section starts hidden so a recycled row never shows another draft's
        // video, images or goods.
        helper.itemView.findViewById<CardView>(R.id.item_player_card).visibility = View.GONE
        val layoutImg = helper.itemView.findViewById<FrameLayout>(R.id.item_layout_img)
        layoutImg?.apply {
            visibility = View.GONE
            setOnClickListener {
                // This forwarding listener stays only until setNormalData shows a single image,
                // which replaces it with the preview dialog.
                helper.itemView.callOnClick()
            }
        }
        helper.itemView.findViewById<RecyclerView>(R.id.item_rv_images).visibility = View.GONE
        helper.itemView.findViewById<LinearLayout>(R.id.item_layout_good).visibility = View.GONE
        helper.itemView.findViewById<TextView>(R.id.item_tv_sub_content).visibility = View.GONE
        item?.let {
            //日期
            helper.itemView.findViewById<TextView>(R.id.item_tv_date).text = CommonUtils.timeStamp2Date(item.add_time, "yyyy-MM-dd")
            helper.itemView.findViewById<TextView>(R.id.item_tv_time).text = CommonUtils.timeStamp2Date(item.add_time,"HH:mm")
            //地址
            helper.itemView.findViewById<TextView>(R.id.item_tv_address).text = item.address
            //标题内容 + 话题
            helper.itemView.findViewById<TextView>(R.id.item_tv_content).text = item.content
            helper.itemView.findViewById<TextView>(R.id.item_tv_topic).apply {
                text = item.tag
            }
            //删除草稿
            helper.itemView.findViewById<TextView>(R.id.item_tv_del).setOnClickListener {
                // id must be non-null when delete is tapped, and adapterPosition is read at tap
                // time, so it reflects shifts from earlier removals.
                onDelCallback?.onItemDelete(item.id!!, helper.adapterPosition)
            }

            // Topic and goods can both show on one row; the plain diary layout below is used only
            // when both are null.
            setDiscoveryData(helper, item.findInfo)
            setGoodInfo(helper, item.goodsInfo)

            //普通日记
            if (item.findInfo == null && item.goodsInfo == null){
                helper.itemView.findViewById<TextView>(R.id.item_tv_sub_content).visibility = View.GONE
                setNormalData(helper, item)
            }
        }
    }

    /**
     * Passing null clears the callback, after which delete taps do nothing.
     */
    fun setOnDelCallback(callback: OnDelCallback?) {
        onDelCallback = callback
    }

    /**
     * 发现专题
     */
    private fun setDiscoveryData(helper: BaseViewHolder, findBean: FindInfoBean?) {
        // With no topic the subtitle stays hidden, as convert already set it to GONE.
        if (findBean == null){
            return
        }
        helper.itemView.findViewById<TextView>(R.id.item_tv_sub_content).apply {
            visibility = View.VISIBLE
            text = findBean.title
            setOnClickListener {
                mContext?.let {
                    val intent = Intent(mContext, DiscoveryDetailActivity::class.java)
                    // The topic id is passed under Constants.INTENT_EXTRA_ID for
                    // DiscoveryDetailActivity to read.
                    intent.putExtra(Constants.INTENT_EXTRA_ID, findBean.id as Serializable)
                    mContext.startActivity(intent)
                }
            }
        }
    }

    /**
     * 电商
     */
    private fun setGoodInfo(helper: BaseViewHolder, goodBean: GoodsListBean?) {
        if (goodBean != null){
            helper.itemView.findViewById<LinearLayout>(R.id.item_layout_good).visibility = View.VISIBLE
            helper.itemView.findViewById<RoundedImageView>(R.id.item_good_img).apply {
                // Glide binds the request to this view, so a recycled row's old request is
                // replaced by the new one.
                GlideApp.with(this).load(goodBean.preview_pic_url).into(this)
            }
            helper.itemView.findViewById<TextView>(R.id.tv_good_title).text = goodBean.goods_name
            helper.itemView.findViewById<TextView>(R.id.tv_good_price).text = "￥${goodBean.money}"
            helper.itemView.findViewById<LinearLayout>(R.id.item_layout_good).setOnClickListener {
            }
        }
    }

    /**
     * 普通日记模式
     */
    private fun setNormalData(helper: BaseViewHolder, item: MyPublishBean?) {
        item?.let {

            //视频优先
            if (!item.video_url.isNullOrEmpty()){
                // A non-empty video_url wins; pic_urls is then ignored entirely.
                setPlayer(helper, item)
            } else {
                //有多张图
                if (getImageList(item.pic_urls)?.run { size > 1 } == true) {
                    helper.itemView.findViewById<RecyclerView>(R.id.item_rv_images).visibility = View.VISIBLE
                    setImages(helper.itemView.findViewById<RecyclerView>(R.id.item_rv_images), getImageList(item.pic_urls))
                } else {
                    getImageList(item.pic_urls)?.let { list ->
                        val url = list[0]
                        GlideApp.with(mContext).load(url).into(helper.itemView.findViewById(R.id.item_rv_img) as ImageView)
                        helper.itemView.findViewById<FrameLayout>(R.id.item_layout_img)?.apply {
                            visibility = View.VISIBLE
                            setOnClickListener {
                                ImagesPreviewDialog(mContext).show(url)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null for null or blank input; otherwise drops one trailing separator and splits, so
     * "a<SEP>b<SEP>" gives [a, b] and "a" gives [a]; two trailing separators would leave an empty
     * last entry.
     */
    private fun getImageList(urls: String?): MutableList<String>? {
        if (urls.isNullOrBlank()) {
            return null
        }
        var pic_urls = urls
        pic_urls = if (urls!!.endsWith(Constants.SEPARATOR)) {
            urls.substring(0, urls.length - 1)
        } else {
            urls
        }
        return if (pic_urls.contains(Constants.SEPARATOR)) {
            pic_urls.split(Constants.SEPARATOR).toMutableList()
        } else {
            mutableListOf(pic_urls)
        }
    }

    private fun setImages(rv: RecyclerView, urlList: MutableList<String>?) {
        if (urlList == null || urlList.isEmpty()){
            rv.visibility = View.GONE
            return
        }
        rv.visibility = View.VISIBLE
        // Columns equal the image count capped at 3: two images give 2 columns, five give 3
        // columns over 2 rows.
        var span = urlList.size
        span = when {
            span > 3 -> 3
            else -> {
                span
            }
        }
        rv.layoutManager = GridLayoutManager(mContext, span, GridLayoutManager.VERTICAL, false)
        val adapter = ItemImageRecyclerAdapter(R.layout.content_recycler_item_images, urlList)
        // The preview opens on the full URL list, starting at the tapped image.
        adapter.setOnItemClickListener { _, _, position ->
            ImagesPreviewDialog(mContext).show(urlList, position)
        }
        rv.adapter = adapter
    }

    /**
     * 单视频展示
     */
    private fun setPlayer(holder: BaseViewHolder, item: MyPublishBean) {
        val player = holder.itemView.findViewById<CoverVideoView>(R.id.video_player)
        // setNormalData already checks video_url, so this guard matters only for other callers.
        if (item.video_url.isNullOrEmpty()) {
            holder.itemView.findViewById<CardView>(R.id.item_player_card).visibility = View.GONE
            return
        }
        holder.itemView.findViewById<CardView>(R.id.item_player_card).visibility = View.VISIBLE
        // A title is supplied to the player and then hidden right after.
        player.setUpLazy(item.video_url, true, null, null, "这是title")
        //隐藏title
        player.titleTextView.visibility = View.GONE
        //隐藏返回键
        player.backButton.visibility = View.GONE

        //设置全屏按键功能
        player.fullscreenButton.setOnClickListener {
            // Fullscreen is started from the row's own player view.
            holder.itemView.findViewById<CoverVideoView>(R.id.video_player).startWindowFullscreen(mContext, false, true)
        }
        //防止错位设置
        player.setPlayTag(TAG)
        //是否根据视频尺寸，自动选择竖屏全屏或者横屏全屏，注意，这时候默认旋转无效
        player.setAutoFullWithSize(true)
        //音频焦点冲突时是否释放
        player.setReleaseWhenLossAudio(false)
        //全屏动画
        player.setShowFullAnimation(true)
        //是否开启滑动控制亮度和声音
        player.setIsTouchWiget(false)
        //加载封面
        player.loadCoverImage(item.video_pic, R.mipmap.place_holder)
    }

    /**
     * Receives the draft id and row position; the listener must remove the item from the adapter
     * itself.
     */
    interface OnDelCallback {
        fun onItemDelete(id: Long, position: Int)
    }
}
