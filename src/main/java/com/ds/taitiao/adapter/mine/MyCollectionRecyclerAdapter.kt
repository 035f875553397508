/*
 * Binds MyPublishBean entries to feed rows that show the author, text, topic, comment and like
 * counts, and either a linked discovery title or media (a video cover, one image or an image
 * grid). convert first hides every optional view and then shows only what the item carries,
 * because row holders are reused. Like and remove actions go through postData, which posts the
 * item's id with a sign to the server. On success it either removes the row or flips the like flag
 * and count in place; on failure it rebinds the row so its disabled button becomes clickable
 * again. The item is captured when the button is clicked and found again with indexOf when the
 * reply arrives, because row positions may shift in between.
 */
package com.ds.taitiao.adapter.mine

import android.content.Intent
import android.graphics.drawable.Drawable
import android.support.v7.widget.CardView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ds.taitiao.GlideApp
import com.ds.taitiao.R
import com.ds.taitiao.activity.home.TaipinDetailActivity
import com.ds.taitiao.activity.mytiao.CommentListActivity
import com.ds.taitiao.activity.mytiao.DiscoveryDetailActivity
import com.ds.taitiao.adapter.mtiao.ItemImageRecyclerAdapter
import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.bean.mine.MyPublishBean
import com.ds.taitiao.bean.mytiao.FindInfoBean
import com.ds.taitiao.bean.mytiao.GoodsListBean
import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.common.ApiConstants
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.common.Constants
import com.ds.taitiao.customview.CoverVideoView
import com.ds.taitiao.dialog.DeleteDialog
import com.ds.taitiao.dialog.ImagesPreviewDialog
import com.ds.taitiao.param.mine.DelMyPublishParam
import com.ds.taitiao.param.mytiao.CollectionSocialParam
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.util.OkHttpUtils
import com.ds.taitiao.util.OkhttpResultHandler
import com.ds.taitiao.util.ToastUtil
import com.makeramen.roundedimageview.RoundedImageView

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Rows are inflated from content_recycler_my_social. The list passed in becomes BaseQuickAdapter's
 * data, which postData, delData and rebindItem read and change.
 */
class MyCollectionRecyclerAdapter(dataList: List<MyPublishBean>) :
        BaseQuickAdapter<MyPublishBean, BaseViewHolder>(R.layout.content_recycler_my_social, dataList) {
    /**
     * These values tag a postData request so its callbacks know whether to remove the row
     * (collection) or update the like state in place (like).
     */
    private val TYPE_COLLECTION = 1
    private val TYPE_LIKE = 2

    /**
     * The first row gets a dp_12 top margin and later rows get none. Since every row has a dp_12
     * bottom margin, the gap between rows stays at dp_12 instead of doubling.
     */
    override fun convert(helper: BaseViewHolder?, item: MyPublishBean?) {
        helper ?: return
        when {
            helper.adapterPosition == 0 -> {
                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                params.setMargins(mContext.resources.getDimensionPixelSize(R.dimen.dp_10),
                        mContext.resources.getDimensionPixelSize(R.dimen.dp_12),
                        mContext.resources.getDimensionPixelSize(R.dimen.dp_10),
                        mContext.resources.getDimensionPixelSize(R.dimen.dp_12))
                helper.itemView.layoutParams = params
            }
            else -> {
                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                params.setMargins(mContext.resources.getDimensionPixelSize(R.dimen.dp_10),
                        0,
                        mContext.resources.getDimensionPixelSize(R.dimen.dp_10),
                        mContext.resources.getDimensionPixelSize(R.dimen.dp_12))
                helper.itemView.layoutParams = params
            }
        }

        // These resets are needed because a recycled holder may still show blocks from its
        // previous item. Until setNormalData replaces it for single-image rows, a tap on the image
        // frame is passed on to the whole row's click handler.
        helper.getView<LinearLayout>(R.id.item_layout_good).visibility = View.GONE
        helper.getView<TextView>(R.id.item_tv_sub_content).visibility = View.GONE
        helper.getView<LinearLayout>(R.id.item_layout_good).visibility = View.GONE
        helper.getView<FrameLayout>(R.id.item_layout_img)?.let {
            it.visibility = View.GONE
            it.setOnClickListener { helper.itemView.callOnClick() }
        }
        helper.getView<ImageView>(R.id.item_iv_video).visibility = View.GONE
        helper.getView<RecyclerView>(R.id.item_rv_images).visibility = View.GONE
        helper.getView<TextView>(R.id.item_tv_content).visibility = View.GONE
        // For a null item the row keeps only its margins, with all optional blocks hidden.
        item?.let {
            GlideApp.with(helper.getView(R.id.item_iv_portrait) as View)
                    .load(it.protrait)
                    .asAvatar()
                    .into(helper.getView(R.id.item_iv_portrait) as ImageView)
            helper.getView<TextView>(R.id.item_tv_name).text = it.nick_name
            helper.getView<TextView>(R.id.item_tv_date).text = it.timeStr
            helper.getView<TextView>(R.id.item_tv_content).apply {
                text = it.content
                visibility = View.VISIBLE
            }
            helper.getView<TextView>(R.id.item_tv_city).text = it.address
            // After the user confirms, the unCollectionPublish request is sent with
            // TYPE_COLLECTION for the position read at that moment. The button stays disabled
            // until postData removes the row or rebinds it.
            helper.getView<TextView>(R.id.item_tv_del).apply {
                visibility = View.VISIBLE
                setOnClickListener { view ->
                    DeleteDialog(mContext).setMessage("是否删除此收藏？")
                            .setListener(object : DeleteDialog.OptionClickListener {
                                override fun onOk() {
                                    postData("social/unCollectionPublish", helper.adapterPosition, TYPE_COLLECTION)
                                    view.isClickable = false
                                }
                            }).show()
                }
            }
            // The topic is cleared first so a reused row whose item has no tag shows nothing. A
            // tag without '#' is wrapped, so "food" becomes "#food#", while any tag that already
            // contains '#' is shown unchanged.
            helper.getView<TextView>(R.id.item_tv_topic).text = ""
            it.tag?.let {
                helper.getView<TextView>(R.id.item_tv_topic).text = if (it.contains("#")) it else "#$it#"
            }
            helper.getView<TextView>(R.id.item_tv_comment).text = it.comment_num.toString()
            // Both listeners keep the adapter position from bind time and look the item up with
            // getItem only when tapped. notifyItemRemovedAt rebinds the later rows so these stored
            // positions stay current.
            setCommentClickListener(helper.getView(R.id.item_tv_comment), helper.adapterPosition)
            setLike(helper.getView(R.id.item_tv_like), it.like_num,
                    helper.adapterPosition, it.is_like == ApiConstants.TRUE)
            // When findInfo is present, only its title is shown as the sub-content and no media is
            // drawn. Otherwise setNormalData chooses the media.
            setDiscoveryData(helper, it.findInfo)
            if (it.findInfo == null) {
                helper.getView<TextView>(R.id.item_tv_sub_content).visibility = View.GONE
                setNormalData(helper, item)
            }
        }
    }

    /**
     * The sign is computed by CommonUtils.getMapParams only after user_id and publish_id are set,
     * so it covers those values. The reply is only reported with a toast; the adapter's list is
     * not changed here.
     */
    private fun delMyPublish(publish_id: Long) {
        val param = DelMyPublishParam()
        param.user_id = MyApplication.getLoginUserId()
        param.publish_id = publish_id
        param.sign = CommonUtils.getMapParams(param)

        OkHttpUtils.buildRetrofit().create(ApiService.Common::class.java)
                .postData("user/delMyPublish", CommonUtils.getPostMap(param))
                .enqueue(object : Callback<ApiResult<Any>> {
                    override fun onFailure(call: Call<ApiResult<Any>>?, t: Throwable?) {
                        ToastUtil.show("删除失败")
                    }

                    override fun onResponse(call: Call<ApiResult<Any>>?, response: Response<ApiResult<Any>>?) {
                        // OkhttpResultHandler receives the body, which may be null, and decides
                        // which of the listener methods below runs.
                        OkhttpResultHandler.Handle(response?.body(), object : OnHandleListener<ApiResult<Any>> {
                            override fun onSuccess(result: ApiResult<Any>) {
                                ToastUtil.show("删除成功")
                            }

                            override fun onNetError() {
                            }

                            override fun onError(code: String, message: String) {
                                ToastUtil.show(message)
                            }

                            override fun onRequestFinish(isSuccess: Boolean) {
                            }
                        })
                    }

                })
    }

    /**
     * The sub-content view is hidden when there is no discovery info. Otherwise it shows the
     * title, and a tap opens DiscoveryDetailActivity with the discovery id as INTENT_EXTRA_ID.
     */
    private fun setDiscoveryData(helper: BaseViewHolder, findBean: FindInfoBean?) {
        if (findBean == null) {
            helper.getView<TextView>(R.id.item_tv_sub_content).visibility = View.GONE
            return
        }
        helper.getView<TextView>(R.id.item_tv_sub_content).apply {
            visibility = View.VISIBLE
            text = findBean.title
            setOnClickListener {
                mContext?.let { context ->
                    context.startActivity(Intent(context, DiscoveryDetailActivity::class.java).apply {
                        putExtra(Constants.INTENT_EXTRA_ID, findBean.id)
                    })
                }
            }
        }
    }

    /**
     * For a non-null goods bean this shows the goods block with its preview image, its name and
     * its price after a "￥" sign. A tap opens TaipinDetailActivity with the goods id under
     * "data_id".
     */
    private fun setGoodInfo(helper: BaseViewHolder, goodBean: GoodsListBean?) {
        goodBean?.let {
            helper.getView<LinearLayout>(R.id.item_layout_good).visibility = View.VISIBLE
            helper.getView<RoundedImageView>(R.id.item_iv_goods_img).also { iv ->
                GlideApp.with(iv as View)
                        .load(it.preview_pic_url)
                        .into(iv)
            }
            helper.getView<TextView>(R.id.tv_good_title).text = it.goods_name
            helper.getView<TextView>(R.id.tv_good_price).text = "￥${it.money}"
            helper.getView<LinearLayout>(R.id.item_layout_good).setOnClickListener {
                mContext.startActivity(Intent(mContext, TaipinDetailActivity::class.java).apply {
                    putExtra("data_id", goodBean!!.id)
                })
            }
        }
    }

    /**
     * Media is chosen in this order: a non-empty video_url shows the video cover with a play icon;
     * more than one image shows the grid; otherwise the first image is shown alone. A null or
     * blank pic_urls gives no list, so nothing is drawn.
     */
    private fun setNormalData(helper: BaseViewHolder, item: MyPublishBean?) {
        item?.let {
            if (it.video_url != null && it.video_url!!.length > 0) {
                helper.getView<FrameLayout>(R.id.item_layout_img).visibility = View.VISIBLE
                helper.getView<ImageView>(R.id.item_rv_img).also { iv ->
                    GlideApp.with(iv as View)
                            .load(it.video_pic)
                            .imageLoading()
                            .into(iv)
                }
                helper.getView<ImageView>(R.id.item_iv_video).visibility = View.VISIBLE
            } else if (getImageList(it.pic_urls)?.size ?: 0 > 1) {
                helper.getView<RecyclerView>(R.id.item_rv_images).visibility = View.VISIBLE
                setImages(helper.getView(R.id.item_rv_images), getImageList(it.pic_urls))
            } else {
                // With one image, a tap on the frame opens a preview of that URL. This replaces
                // the forwarding listener set in convert.
                getImageList(it.pic_urls)?.let { list ->
                    val url = list[0]
                    GlideApp.with(mContext)
                            .load(url)
                            .into(helper.getView(R.id.item_rv_img))
                    helper.getView<FrameLayout>(R.id.item_layout_img)?.let { layout ->
                        layout.visibility = View.VISIBLE
                        layout.setOnClickListener {
                            ImagesPreviewDialog(mContext).show(url)
                        }
                    }
                }

            }
        }
    }

    /**
     * The icon is yellow when selected and gray otherwise. The count and a fresh click listener
     * are then applied through the shared helpers.
     */
    protected fun setCollection(tv: TextView, num: Int, position: Int, isSelected: Boolean) {
        val icon = MyApplication.getDrawableResource(if (isSelected) R.mipmap.list_collected_yellow else R.mipmap.collect_gray)
        toggleBtnState(tv, icon, num, isSelected)
        setCollectionClickListener(tv, position)
    }

    private fun setLike(tv: TextView, num: Int?, position: Int, isLiked: Boolean) {
        val icon = MyApplication.getDrawableResource(if (isLiked) R.mipmap.list_like_yellow else R.mipmap.zan_gray)
        toggleBtnState(tv, icon, num, isLiked)
        setLikeClickListener(tv, position)
    }

    /**
     * is_collect equal to ApiConstants.HAVE_MORE selects the uncollect endpoint. Either request is
     * tagged TYPE_COLLECTION, so its success path removes the row.
     */
    protected fun setCollectionClickListener(tv: TextView, position: Int) {
        tv.setOnClickListener {
            val url = if (getItem(position)?.is_collect == ApiConstants.HAVE_MORE)
                "social/unCollectionPublish" else "social/collectionPublish"

            postData(url, position, TYPE_COLLECTION)
            tv.isClickable = false
        }
    }

    /**
     * The endpoint is chosen from the item's like state at the moment of the tap, not at bind
     * time.
     */
    private fun setLikeClickListener(tv: TextView, position: Int) {
        tv.setOnClickListener {
            val url = if (getItem(position)?.is_like == ApiConstants.TRUE)
                "social/unLikePublish" else "social/likePublish"
            postData(url, position, TYPE_LIKE)
            // This stays unclickable until the row is bound again when the request ends.
            tv.isClickable = false
        }
    }

    /**
     * The item's id is read when tapped and passed as INTENT_EXTRA_ID; it may be null if the
     * position no longer holds an item.
     */
    private fun setCommentClickListener(tv: TextView, position: Int) {
        tv.setOnClickListener {
            mContext.startActivity(Intent(mContext, CommentListActivity::class.java).apply {
                putExtra(Constants.INTENT_EXTRA_ID, getItem(position)?.id)
            })
        }
    }

    /**
     * The drawable is placed to the left of the text. A null num is shown as the text "null".
     */
    private fun toggleBtnState(tv: TextView, drawable: Drawable, num: Int?, isSelected: Boolean) {
        when (isSelected) {
            // Calling setOnClickListener again on the next bind makes the view clickable once
            // more. This is how a button disabled after a tap recovers when the row is rebound.
            true -> tv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
            else -> tv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        }
        tv.text = num.toString()
    }

    /**
     * The target is read once, when the request is sent. The !! throws if no item exists at that
     * position, before any request is made.
     */
    fun postData(url: String, position: Int, type: Int) {
        val param = CollectionSocialParam()
        param.user_id = MyApplication.getLoginUserId()
        val target = getItem(position)
        param.publish_id = target?.id!!
        param.sign = CommonUtils.getMapParams(param)
        OkHttpUtils.buildRetrofit().create(ApiService.Common::class.java)
                .postData(url, CommonUtils.getPostMap(param))
                .enqueue(object : Callback<ApiResult<Any>> {
                    override fun onFailure(call: Call<ApiResult<Any>>?, t: Throwable?) {
                        if (t != null && !TextUtils.isEmpty(t.message)) {
                            ToastUtil.show(t.message!!)
                        }
                        // Rebinding the row re-attaches its listeners and so re-enables the button
                        // that was disabled when it was tapped.
                        rebindItem(target)
                    }

                    override fun onResponse(call: Call<ApiResult<Any>>?, response: Response<ApiResult<Any>>?) {
                        OkhttpResultHandler.Handle(response?.body(), object : OnHandleListener<ApiResult<Any>> {
                            override fun onSuccess(result: ApiResult<Any>) {
                                // With an empty list there is no row left to update, so the reply
                                // is ignored.
                                if (data == null || data.isEmpty()) return
                                when (type) {
                                    TYPE_COLLECTION -> {
                                        // The row is found by the item itself rather than the old
                                        // position, because earlier removals may have shifted it.
                                        // If the item is already gone, no row is removed.
                                        val index = data.indexOf(target)
                                        if (index >= 0) notifyItemRemovedAt(index)
                                        ToastUtil.show("删除成功")
                                    }
                                    else -> {
                                        val index = data.indexOf(target)
                                        if (index < 0) return
                                        val item = data[index]
                                        // The like state flips locally without a reload. For
                                        // example, like_num 5 with is_like TRUE becomes 4 and 0;
                                        // otherwise it becomes 6 and 1.
                                        val likeNumOri = item.like_num
                                        if (item.is_like == ApiConstants.TRUE) {                            // 取消 点赞
                                            item.like_num = likeNumOri - 1
                                            item.is_like = 0
                                            ToastUtil.show(R.string.dislike_succeed)
                                        } else {                                                     // 点赞
                                            item.like_num = likeNumOri + 1
                                            item.is_like = 1
                                            ToastUtil.show(R.string.like_succeed)
                                        }
                                        // Rebinding the row redraws the icon and count and
                                        // re-attaches the like listener, which makes the view
                                        // clickable again.
                                        notifyItemChanged(index, TYPE_LIKE)
                                    }
                                }
                            }

                            override fun onNetError() {
                                ToastUtil.show("网络连接错误")
                                rebindItem(target)
                            }

                            // The rebind comes first so the button recovers even when the toast
                            // cannot pick a message. The like message is chosen from is_like,
                            // which is still unchanged because only onSuccess flips it.
                            override fun onError(code: String, message: String) {
                                rebindItem(target)
                                when (type) {
                                    TYPE_COLLECTION -> ToastUtil.show("删除失败")
                                    else -> {
                                        val item = target ?: return
                                        if (item.is_like == ApiConstants.TRUE) {
                                            ToastUtil.show(R.string.dislike_failed)
                                        } else {
                                            ToastUtil.show(R.string.like_failed)
                                        }
                                    }
                                }
                            }

                            override fun onRequestFinish(isSuccess: Boolean) {
                            }
                        })
                    }
                })

    }

    /**
     * The entry is removed from data before the notifications. The range update then rebinds every
     * later row so their stored positions move down by one. For example, removing position 1 from
     * 5 items leaves 4, and rows 1 to 3 are rebound.
     */
    fun notifyItemRemovedAt(position: Int) {
        delData(position)
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, itemCount - position)
    }

    /**
     * This walks the list and removes the first entry whose id is === to the id at position, then
     * stops so the iterator is not advanced after the removal.
     */
    private fun delData(position: Int) {
        val iterator = data.iterator()
        while (iterator.hasNext()) {
            if (data[position].id === iterator.next().id) {
                iterator.remove()
                break
            }
        }
    }

    /**
     * An item no longer in data gives index -1, and then nothing is notified.
     */
    private fun rebindItem(item: MyPublishBean?) {
        val index = data.indexOf(item)
        if (index >= 0) notifyItemChanged(index)
    }

    /**
     * A null or blank string gives null. One trailing SEPARATOR is dropped before the split, so
     * "a", SEPARATOR, "b", SEPARATOR becomes ["a", "b"], and a string without SEPARATOR becomes a
     * one-element list.
     */
    private fun getImageList(urls: String?): ArrayList<String>? {
        return urls?.let {
            if (urls.isNullOrBlank()) null
            else {
                val url = if (urls.endsWith(Constants.SEPARATOR))
                    urls.substring(0, urls.length - 1) else urls
                if (url.contains(Constants.SEPARATOR))
                    ArrayList(url.split(Constants.SEPARATOR))
                else arrayListOf(url)
            }
        }
    }

    /**
     * A null or empty list hides the grid. Otherwise a new grid and image adapter are built on
     * every bind.
     */
    private fun setImages(rv: RecyclerView, urlList: ArrayList<String>?) {
        urlList ?: let {
            rv.visibility = View.GONE
            return
        }
        if (urlList.isEmpty()) rv.visibility = View.GONE
        else {
            rv.visibility = View.VISIBLE
            // 设置列数
            val ver = urlList.size
            // The column count is capped at 3: two images give 2 columns, and five images give 3
            // columns over two rows.
            val spanCount = if (ver > 3) 3 else ver
            rv.layoutManager = GridLayoutManager(mContext, spanCount, GridLayoutManager.VERTICAL, false)
            val adapter = ItemImageRecyclerAdapter(R.layout.content_recycler_item_images, urlList)
            // A tap opens the preview on the full list, starting at the tapped image's index.
            adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
                ImagesPreviewDialog(mContext).show(urlList, position)
            }
            rv.adapter = adapter
        }
    }

    /**
     * When video_url is non-empty, the player card is shown and the player is set up lazily,
     * without title or back button, with its own fullscreen handler and item.video_pic as the
     * cover (place_holder as fallback). Otherwise the card is hidden.
     */
    private fun setPlayer(holder: BaseViewHolder, item: MyPublishBean) {
        val player = holder.getView<CoverVideoView>(R.id.item_video_player)
        if (item.video_url != null && !item.video_url.isNullOrEmpty()) {
            holder.getView<CardView>(R.id.item_player_card).visibility = View.VISIBLE
            player.setUpLazy(item.video_url, true, null, null, "这是title")
            player.titleTextView.visibility = View.GONE
            player.backButton.visibility = View.GONE
            player.fullscreenButton.setOnClickListener {
                holder.getView<CoverVideoView>(R.id.item_video_player).startWindowFullscreen(mContext, false, true)
            }
            player.setPlayTag(BaseQuickAdapter.TAG)
            player.setAutoFullWithSize(true)
            player.setReleaseWhenLossAudio(false)
            player.setShowFullAnimation(true)
            player.setIsTouchWiget(false)
            player.loadCoverImage(item.video_pic, R.mipmap.place_holder)
        } else {
            holder.getView<CardView>(R.id.item_player_card).visibility = View.GONE
        }
    }
}
