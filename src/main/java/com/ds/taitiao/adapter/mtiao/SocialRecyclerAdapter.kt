/*
 * Binds social feed posts to a card list and lets the user like, collect and follow authors from
 * the card. Each post's view type is chosen from the data it carries: plain, goods or a text-only
 * discovery card. convert lays out the whole card, while small Int payloads refresh only one
 * counter after a network toggle. Like and collect taps send a POST and disable the button. The
 * success callback changes the post's count and flag and then posts a payload. That payload
 * redraws the button and makes it clickable again, and failures post the same payload to re-enable
 * it. Follow and external detail changes rebuild the list and apply it through DiffUtil.
 */
package com.ds.taitiao.adapter.mtiao

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.support.v7.util.DiffUtil
import android.support.v7.widget.CardView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.ds.taitiao.GlideApp
import com.ds.taitiao.R
import com.ds.taitiao.activity.home.TaipinDetailActivity
import com.ds.taitiao.activity.login.LoginActivity
import com.ds.taitiao.activity.mine.ProfileActivity
import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.bean.mytiao.LikeCommentCollectionBean
import com.ds.taitiao.bean.mytiao.SocialBean
import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.common.ApiConstants
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.common.Constants
import com.ds.taitiao.customview.CoverVideoView
import com.ds.taitiao.dialog.ImagesPreviewDialog
import com.ds.taitiao.param.mytiao.CollectionSocialParam
import com.ds.taitiao.param.user.AttentionParam
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.util.OkHttpUtils
import com.ds.taitiao.util.OkhttpResultHandler
import com.ds.taitiao.util.SocialRecyclerDiffUtil
import com.ds.taitiao.util.ToastUtil
import com.makeramen.roundedimageview.RoundedImageView
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SocialRecyclerAdapter : BaseQuickAdapter<SocialBean, BaseViewHolder> {
    /**
     * These three values are sent as notifyItemChanged payloads and read back in the payload
     * overload of onBindViewHolder. They share numbers with the view-type constants below but
     * travel by a different channel, so the two sets never meet.
     */
    private val TYPE_COLLECTION = 1
    private val TYPE_LIKE = 2
    private val TYPE_FOLLOW = 3
    /**
     * These are view types returned by the multi-type delegate and compared against
     * helper.itemViewType in convert.
     */
    val TYPE_NORMAL = 1
    val TYPE_FIND = 2
    val TYPE_GOOD = 3

    /**
     * This and mVideoHelperBuilder are assigned only by the four-argument constructor. Reading
     * them after the list-only constructor throws UninitializedPropertyAccessException.
     */
    lateinit var mVideoHelper: GSYVideoHelper
    private var mCommentClickListener: OnCommentClickListener? = null
    lateinit var mVideoHelperBuilder: GSYVideoHelper.GSYVideoHelperBuilder
    /**
     * This flag is only stored and returned through isFullVideo and setFullVideo; nothing else in
     * the adapter reads it.
     */
    private var isFullVideo: Boolean = false

    constructor(dataList: MutableList<SocialBean>) : super(dataList) {
        multiTypeDelegate = object : MultiTypeDelegate<SocialBean>() {
            override fun getItemType(t: SocialBean?): Int {
                return when {
                    // findInfo is checked first, so a bean carrying both findInfo and goodsInfo is
                    // drawn as a discovery card, not a goods card.
                    t?.findInfo != null -> TYPE_FIND
                    t?.goodsInfo != null -> TYPE_GOOD
                    else -> TYPE_NORMAL
                }
            }
        }

        // Normal and goods posts share one layout; the goods card only reveals the extra goods
        // panel in setGoodData.
        multiTypeDelegate
                .registerItemType(TYPE_NORMAL, R.layout.content_recycler_friend)
                .registerItemType(TYPE_GOOD, R.layout.content_recycler_friend)
                .registerItemType(TYPE_FIND, R.layout.item_discovery_text)
    }

    constructor(context: Context,
                dataList: MutableList<SocialBean>,
                videoHelper: GSYVideoHelper,
                videoHelperBuilder: GSYVideoHelper.GSYVideoHelperBuilder) : this(dataList) {
        // The context is kept so that convert and the click handlers can start activities and load
        // resources.
        mContext = context
        mVideoHelper = videoHelper
        mVideoHelperBuilder = videoHelperBuilder
    }

    /**
     * Every bind resets the recycled views before filling them in. The order is margins, hiding
     * optional blocks, header and counters, follow button, and finally type-specific content. The
     * type-specific step comes last so it can re-show blocks and override the image-area click set
     * earlier.
     */
    override fun convert(helper: BaseViewHolder, item: SocialBean) {
        // Only the first card gets a top margin. After that, spacing between cards comes solely
        // from each card's bottom margin, so every gap is dp_12 and not dp_24.
        if (helper.adapterPosition == 0) {
            val l = mContext.resources.getDimensionPixelSize(R.dimen.dp_10)
            val t = mContext.resources.getDimensionPixelSize(R.dimen.dp_12)
            val r = mContext.resources.getDimensionPixelSize(R.dimen.dp_10)
            val b = mContext.resources.getDimensionPixelSize(R.dimen.dp_12)
            val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            lp.setMargins(l, t, r, b)
            helper.itemView.layoutParams = lp
        } else {
            val l = mContext.resources.getDimensionPixelSize(R.dimen.dp_10)
            val t = 0
            val r = mContext.resources.getDimensionPixelSize(R.dimen.dp_10)
            val b = mContext.resources.getDimensionPixelSize(R.dimen.dp_12)
            val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            lp.setMargins(l, t, r, b)
            helper.itemView.layoutParams = lp
        }


        //视频纯文本的内容设置
        if (helper.itemViewType != TYPE_FIND) {//正常/商品
            // Holders are recycled, so the image frame, grid, video badge and goods panel start
            // hidden on every bind. setNormalData and setGoodData then show only what the current
            // post needs.
            helper.getView<FrameLayout>(R.id.item_layout_img).visibility = View.GONE
            helper.getView<RecyclerView>(R.id.item_rv_images).visibility = View.GONE
            helper.getView<ImageView>(R.id.item_iv_video).visibility = View.GONE
            helper.getView<LinearLayout>(R.id.item_layout_good).visibility = View.GONE
        }

        //视图 设置点击
        helper.getView<FrameLayout>(R.id.item_layout_img)?.let {
            // By default, a tap on the media frame acts as a tap on the whole card. For a
            // single-image post, setNormalData later replaces this with an image preview.
            it.setOnClickListener { helper.itemView.callOnClick() }
        }

        //关注
        helper.getView<TextView>(R.id.item_tv_follow).visibility = View.GONE

        //头像
        val iv: ImageView = helper.getView(R.id.item_iv_portrait)
        GlideApp.with(iv)
                .load(item.protrait)
                .asAvatar()
                .into(iv)
        iv.setOnClickListener {
            val intent = Intent(mContext, ProfileActivity::class.java)
            intent.putExtra(Constants.INTENT_EXTRA_ID, item.user_id)
            mContext.startActivity(intent)
        }

        //名称
        helper.getView<TextView>(R.id.item_tv_name).apply {
            text = item.nick_name

            setOnClickListener {
                val intent = Intent(mContext, ProfileActivity::class.java)
                intent.putExtra(Constants.INTENT_EXTRA_ID, item.user_id)
                mContext.startActivity(intent)
            }
        }

        //时间
        helper.getView<TextView>(R.id.item_tv_date).text = item.timeStr
        //文本内容
        helper.getView<TextView>(R.id.item_tv_content).apply {
            if (item.content.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                text = item.content
            }
        }

        //话题
        helper.getView<TextView>(R.id.item_tv_topic).text = item.tag ?: ""
        //收藏
        helper.getView<TextView>(R.id.item_tv_collection).text = "${item.collection_num}"
        // The bind-time adapter position is captured in the listeners set here, and it is reused
        // later to look up the post when the tap arrives.
        setCommentClickListener(helper.getView(R.id.item_tv_comment), helper.adapterPosition)
        // The collect button shows the selected icon only when is_collect() equals
        // ApiConstants.TRUE; any other value shows the grey icon.
        setCollection(helper.getView(R.id.item_tv_collection), item.collection_num, helper.adapterPosition, item.is_collect() == ApiConstants.TRUE)
        //评论
        helper.getView<TextView>(R.id.item_tv_comment).text = "${item.comment_num}"
        //赞
        setLike(helper.getView(R.id.item_tv_like), item.like_num, helper.adapterPosition, item.is_like() == ApiConstants.TRUE)

        //判断关注
        //如果不是自己 未关注则显示
        if (item.user_id != MyApplication.getLoginUserId() && item.is_look() != ApiConstants.TRUE) {
            // The follow button shows only for someone else's post whose author is not yet
            // followed. Because of this check, user_id is non-null whenever the listener below can
            // fire.
            helper.getView<TextView>(R.id.item_tv_follow).visibility = View.VISIBLE
            helper.getView<TextView>(R.id.item_tv_follow).setOnClickListener {
                followUser(item.user_id!!, helper.adapterPosition)
            }
        }

        //数据填充
        if (helper.itemViewType == TYPE_FIND)
            // Discovery cards get only their title filled in. Other cards get media, and goods
            // cards also get the goods panel.
            setFindData(helper, item)
        else {
            setNormalData(helper, item)
            if (helper.itemViewType == TYPE_GOOD) setGoodData(helper, item)
        }

    }

    /**
     * An empty payload list falls back to a full convert. Otherwise only the first payload is read
     * as an Int. It redraws just the collect or like button, or hides the follow button, without
     * rebinding the rest of the card.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            val type = payloads[0] as Int

            when (type) {
                TYPE_COLLECTION -> {
                    setCollection(holder.getView(R.id.item_tv_collection), getItem(position)?.collection_num!!, position,
                            getItem(position)?.is_collect() == ApiConstants.TRUE)
                }
                TYPE_LIKE -> {
                    setLike(holder.getView(R.id.item_tv_like), getItem(position)?.like_num!!, position,
                            getItem(position)?.is_like() == ApiConstants.TRUE)
                }
                TYPE_FOLLOW -> {
                    getItem(position)?.set_look(1)
                    holder.getView<TextView>(R.id.item_tv_follow).visibility = View.GONE
                }
            }

        }

        // Both buttons are made clickable again after every bind, and this is what undoes the
        // isClickable = false set when a toggle request starts.
        holder.getView<TextView>(R.id.item_tv_like)?.let {
            it.isClickable = true
        }

        holder.getView<TextView>(R.id.item_tv_collection)?.let {
            it.isClickable = true
        }
    }

    //对当前的视频大小进行判断
    public fun isFullVideo(): Boolean {
        return isFullVideo
    }

    public fun setFullVideo(full: Boolean) {
        isFullVideo = full
    }

    /**
     * This merges like, collect, count and follow state from a detail bean into the post with the
     * given id. It then publishes a new list and dispatches a DiffUtil result computed between the
     * old and new lists. It returns without change for a null bean or an unknown id.
     */
    fun notifyItemChange(id: Long, detailBean: SocialBean?) {
        if (detailBean == null) return

        val data = data
        val list = mutableListOf<SocialBean>()
        // The copy is shallow, so the beans edited below are the same objects still held by the
        // current data.
        list.addAll(data)
        val position = getItemPosition(id)
        // getItemPosition returns data.size when no post matches, so this check is how a missing
        // id is detected.
        if (position >= list.size) return
        list[position]?.let {
            it.set_like(detailBean.is_like())
            it.set_collect(detailBean.is_collect())
            it.like_num = detailBean.like_num
            it.collection_num = detailBean.collection_num
            it.comment_num = detailBean.comment_num
        }
        // Follow state belongs to the author, so it is copied to every post in the list by that
        // same user_id, not only the edited one.
        setFollowData(list[position]?.user_id ?: 0, detailBean.is_look(), list)

        val callback = DiffUtil.calculateDiff(SocialRecyclerDiffUtil(data, list), true)
        setNewData(list)
        callback.dispatchUpdatesTo(this)
    }

    /**
     * This does the same merge as the overload above, from a LikeCommentCollectionBean, but it
     * leaves follow state unchanged.
     */
    fun notifyItemChange(detailBean: LikeCommentCollectionBean?) {
        if (detailBean == null) return

        val data = data
        val position = getItemPosition(detailBean.id)
        if (position >= data.size) return
        val list = mutableListOf<SocialBean>()
        list.addAll(data)
        list[position]?.let {
            it.set_like(detailBean.is_like)
            it.set_collect(detailBean.is_collect)
            it.like_num = detailBean.like_num
            it.collection_num = detailBean.collect_num
            it.comment_num = detailBean.comment_num
        }

        val callback = DiffUtil.calculateDiff(SocialRecyclerDiffUtil(data, list), true)
        setNewData(list)
        callback.dispatchUpdatesTo(this)
    }

    /**
     * This is a linear scan that returns the index of the first post whose non-null id matches.
     * For example, with ids [7, 9] and id 9 it returns 1.
     */
    fun getItemPosition(id: Long): Int {
        data.forEachIndexed { index, socialBean ->
            if (socialBean.id != null && socialBean.id!! == id) {
                return index
            }
        }
        // The list size is used as a not-found value instead of -1. Callers must compare the
        // result with the size before indexing.
        return data.size
    }

    public fun setOnCommentClickListener(listener: OnCommentClickListener?) {
        mCommentClickListener = listener
    }

    /**
     * Every post whose user_id equals userId gets isLook; posts with a null user_id are never
     * touched.
     */
    private fun setFollowData(userId: Long, isLook: Int, dataList: MutableList<SocialBean>) {
        dataList.forEach {
            if (it.user_id != null && it.user_id == userId) {
                it?.let {
                    it.set_look(isLook)
                }
            }
        }
    }

    private fun setNormalData(helper: BaseViewHolder, item: SocialBean?) {
        // Video wins over images. Otherwise, more than one image gives a grid, and exactly one
        // image gives the single cover frame with a tap-to-preview dialog.
        if (item != null && !item.video_url.isNullOrEmpty()) {
            //视频视图显示
            helper.getView<FrameLayout>(R.id.item_layout_img).apply {
                visibility = View.VISIBLE

            }.let {
                val coverView: ImageView = helper.getView(R.id.item_rv_img)
                GlideApp.with(coverView)
                        .load(item.video_pic)
                        .imageLoading()
                        .into(coverView)

                helper.getView<ImageView>(R.id.item_iv_video).visibility = View.VISIBLE
            }

        } else if (item != null && getImageList(item.pic_urls) != null && getImageList(item.pic_urls)!!.size > 1) {
            //图片视图
            helper.getView<RecyclerView>(R.id.item_rv_images).visibility = View.VISIBLE
            // getImageList is evaluated again here and builds a fresh list, which is handed to the
            // grid adapter.
            setImages(helper.getView(R.id.item_rv_images), getImageList(item.pic_urls))
        } else if (item != null && getImageList(item.pic_urls) != null) {
            // Reaching this branch means the list is non-null with at most one entry. getImageList
            // never returns an empty list, so index 0 exists.
            var url = getImageList(item.pic_urls)!![0]
            //图片视图
            GlideApp.with(mContext)
                    .load(url)
                    .imageLoading()
                    .into(helper.getView(R.id.item_rv_img))

            // This click listener replaces the whole-card click set in convert, so tapping a
            // single image previews that image.
            helper.getView<FrameLayout>(R.id.item_layout_img)?.let {
                it.visibility = View.VISIBLE
                it.setOnClickListener(View.OnClickListener {
                    val dialog = ImagesPreviewDialog(mContext)
                    dialog.show(url)
                })
            }
        }
    }

    private fun setGoodData(helper: BaseViewHolder, item: SocialBean) {
        val goodBean = item.goodsInfo
        if (goodBean != null) {
            helper.getView<LinearLayout>(R.id.item_layout_good).visibility = View.VISIBLE

            val iv: RoundedImageView = helper.getView(R.id.item_iv_img)
            GlideApp.with(iv)
                    .load(item.goodsInfo?.preview_pic_url)
                    .into(iv)
            helper.getView<TextView>(R.id.tv_good_title).text = goodBean.goods_name
            // A null price falls back to the text 0.0, so the label reads ￥0.0.
            helper.getView<TextView>(R.id.tv_good_price).text = "￥${goodBean.money ?: "0.0"}"

            // Tapping the goods panel opens the goods detail screen, passing the goods id under
            // the key data_id.
            helper.getView<LinearLayout>(R.id.item_layout_good).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val intent = Intent(mContext, (TaipinDetailActivity::class.java))
                    intent.putExtra("data_id", goodBean.id)
                    mContext.startActivity(intent)
                }
            })
        }
    }

    /**
     * Only the discovery title is shown in the sub-content line; the line is hidden when the title
     * is null or empty.
     */
    private fun setFindData(helper: BaseViewHolder, item: SocialBean?) {
        if (item != null && item?.findInfo != null) {
            if (item.findInfo?.title.isNullOrEmpty()) {
                helper.getView<TextView>(R.id.item_tv_sub_content).visibility = View.GONE
            } else {
                helper.getView<TextView>(R.id.item_tv_sub_content).apply {
                    text = item?.findInfo?.title
                    visibility = View.VISIBLE
                }
            }

        }
    }

    /**
     * This picks the yellow or grey icon from the collected state, writes the count, and
     * re-attaches the tap handler for this position. It runs on a full bind and again on a
     * TYPE_COLLECTION payload.
     */
    private fun setCollection(tv: TextView, num: Int, position: Int, isSelected: Boolean) {
        val collectionBtnIcon =
                if (isSelected)
                    MyApplication.getDrawableResource(R.mipmap.list_collected_yellow)
                else
                    MyApplication.getDrawableResource(R.mipmap.collect_gray)
        toggleBtnState(tv, collectionBtnIcon, num, isSelected)
        setCollectionClickListener(tv, position)
    }

    /**
     * This works like setCollection for likes, and it runs on a full bind and again on a TYPE_LIKE
     * payload.
     */
    private fun setLike(tv: TextView, num: Int, position: Int, isLiked: Boolean) {
        val likeBtnIcon =
                if (isLiked)
                    MyApplication.getDrawableResource(R.mipmap.list_like_yellow)
                else
                    MyApplication.getDrawableResource(R.mipmap.zan_gray)
        toggleBtnState(tv, likeBtnIcon, num, isLiked)
        setLikeClickListener(tv, position)
    }

    private fun toggleBtnState(tv: TextView, drawable: Drawable, num: Int, isSelected: Boolean) {
        if (isSelected) {
            tv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        } else {
            tv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        }
        tv.text = num.toString()
    }

    private fun setCollectionClickListener(tv: TextView, position: Int) {
        tv.setOnClickListener {
            // The current flag is read at tap time, not bind time, so the endpoint is chosen from
            // the latest state. A collected post calls the un-collect path.
            val url = if (getItem(position)?.is_collect() == ApiConstants.TRUE)
                "social/unCollectionPublish"
            else
                "social/collectionPublish"
            postData(url, position, TYPE_COLLECTION)
            // The button stays disabled until a payload rebind or a full bind sets isClickable
            // back to true, which blocks double taps while the request is pending.
            it.isClickable = false
        }
    }

    private fun setLikeClickListener(tv: TextView, position: Int) {
        tv.setOnClickListener {
            // As with collection, the like or unlike endpoint is chosen from the post's state at
            // the moment of the tap.
            val url = if (getItem(position)?.is_like() == ApiConstants.TRUE)
                "social/unLikePublish"
            else
                "social/likePublish"
            postData(url, position, TYPE_LIKE)
            it.isClickable = false
        }
    }

    private fun setCommentClickListener(tv: TextView, position: Int) {
        tv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                mCommentClickListener?.apply {
                    // The position captured at bind time indexes data directly here, so the
                    // listener receives the post that was at that slot when it was bound.
                    onCommentClick(data[position], position)
                }

            }
        })
    }


    //收藏/点赞
    private fun postData(url: String, position: Int, type: Int) {
        // A user who is not logged in is sent to the login screen, and no request is made.
        if (!MyApplication.isUserLogin()) {
            mContext.startActivity(Intent(mContext, LoginActivity::class.java))
            return
        }

        // The request carries the current user id, the post id and a sign value computed from the
        // param object before it is turned into the form map.
        val param = CollectionSocialParam()
        param.user_id = MyApplication.getLoginUserId()
        param.publish_id = getItem(position)?.id!!
        param.sign = CommonUtils.getMapParams(param)

        val parmaMap = CommonUtils.getPostMap(param)
        val apiService = OkHttpUtils.buildRetrofit().create(ApiService.Common::class.java)
        val postCall = apiService.postData(url, parmaMap)
        // enqueue runs the call asynchronously. Each failure path below calls restoreButton so
        // that the disabled button becomes clickable again.
        postCall.enqueue(object : Callback<ApiResult<Any>> {
            override fun onFailure(call: Call<ApiResult<Any>>?, t: Throwable?) {
                t?.let {
                    if (!TextUtils.isEmpty(it.message)) ToastUtil.show(it.message!!)
                }
                restoreButton(position, type)
            }

            override fun onResponse(call: Call<ApiResult<Any>>?, response: Response<ApiResult<Any>>?) {
                OkhttpResultHandler.Handle(response?.body(), object : OnHandleListener<ApiResult<Any>> {
                    override fun onNetError() {
                        ToastUtil.show("网络连接错误")
                        restoreButton(position, type)
                    }

                    override fun onRequestFinish(isSuccess: Boolean) {}

                    override fun onError(code: String, message: String) {
                        ToastUtil.show(message)
                        restoreButton(position, type)
                    }

                    override fun onSuccess(result: ApiResult<Any>) {
                        // Skips the update if the list shrank below position while the request was
                        // pending. position is still the one captured at tap time.
                        if (position < data.size) {
                            if (type == TYPE_COLLECTION) {
                                // The count moves opposite to the current flag. For example, a
                                // collected post with collection_num 5 becomes 4 with is_collect
                                // 0, and an uncollected post with 5 becomes 6 with is_collect 1.
                                val collectionNum = data[position].collection_num
                                if (data[position].is_collect() == ApiConstants.TRUE) {
                                    data[position].collection_num = collectionNum - 1
                                    data[position].set_collect(0)
                                    ToastUtil.show(R.string.uncollected_succeed)
                                } else {
                                    data[position].collection_num = collectionNum + 1
                                    data[position].set_collect(1)
                                    ToastUtil.show(R.string.collected_succeed)
                                }
                                notifyItemChanged(position, TYPE_COLLECTION)

                            } else {
                                // Every type other than TYPE_COLLECTION is handled as a like. For
                                // example, a liked post with like_num 3 becomes 2 with is_like 0.
                                val likeNum = data[position].like_num
                                if (data[position].is_like() == ApiConstants.TRUE) {
                                    data[position].like_num = likeNum - 1
                                    data[position].set_like(0)
                                    ToastUtil.show(R.string.dislike_succeed)
                                } else {
                                    data[position].like_num = likeNum + 1
                                    data[position].set_like(1)
                                    ToastUtil.show(R.string.like_succeed)
                                }
                                notifyItemChanged(position, TYPE_LIKE)
                            }
                        }
                    }
                })
            }
        })

    }

    /**
     * This posts the same payload type without changing data. The payload rebind redraws the
     * unchanged state and, at its end, makes the button clickable again.
     */
    private fun restoreButton(position: Int, type: Int) {
        if (position < data.size) notifyItemChanged(position, type)
    }

    //设置图片
    private fun setImages(rv: RecyclerView, urlList: MutableList<String>?) {
        // A null or empty list hides the grid and attaches no adapter.
        if (urlList.isNullOrEmpty()) {
            rv.visibility = View.GONE
            return
        }
        rv.visibility = View.VISIBLE
        // This is a three-column vertical grid. A new ItemImageRecyclerAdapter is created on every
        // bind.
        rv.layoutManager = GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false)
        val adapter = ItemImageRecyclerAdapter(R.layout.content_recycler_item_images, urlList)
        // The tapped cell index is passed to the preview dialog along with the full list, so the
        // preview opens on that image.
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { baseAdapter, view, position ->
            val dialog = ImagesPreviewDialog(mContext)
            dialog.show(urlList, position)
        }
        rv.adapter = adapter
    }


    //得到图片数组
    private fun getImageList(urls: String?): MutableList<String>? {
        // A null or blank string yields null. The callers treat null as a post with no images.
        if (urls.isNullOrBlank()) return null

        var urlList: String = urls!!
        // Exactly one trailing character is dropped when the string ends with the separator. For
        // example, with separator S, the string aSbS becomes aSb and splits into a and b.
        if (urlList.endsWith(Constants.SEPARATOR))
            urlList = urlList.substring(0, urlList.length - 1)
        // A string with no separator is returned as a one-element list, which routes the post to
        // the single-image branch.
        return if (urlList.contains(Constants.SEPARATOR))
            urlList.split(Constants.SEPARATOR).toMutableList()
        else
            mutableListOf(urlList)
    }

    /**
     * This sends an add-attention request from the logged-in user to userId. Failures show a toast
     * but change nothing.
     */
    private fun followUser(userId: Long, position: Int) {
        if (!MyApplication.isUserLogin()) {
            mContext.startActivity(Intent(mContext, LoginActivity::class.java))
            return
        }

        // As in postData, the sign value is computed from the filled param before the param is
        // converted into the post map.
        val param = AttentionParam()
        param.user_id = MyApplication.getLoginUserId()
        param.attend_id = userId
        param.sign = CommonUtils.getMapParams(param)
        val parmaMap = CommonUtils.getPostMap(param)

        val apiService = OkHttpUtils.buildRetrofit().create(ApiService.Common::class.java)
        val postCall = apiService.postData("user/addAttend", parmaMap)
        postCall.enqueue(object : Callback<ApiResult<Any>> {
            override fun onFailure(call: Call<ApiResult<Any>>?, t: Throwable?) {
                t?.message?.let { ToastUtil.show(it) }
                ToastUtil.show(R.string.followed_failed)
            }

            // On a successful response the follow state is flipped for every post by this item's
            // author: followed becomes 0, otherwise 1.
            override fun onResponse(call: Call<ApiResult<Any>>?, response: Response<ApiResult<Any>>?) {
                OkhttpResultHandler.Handle(response?.body(), object : OnHandleListener<ApiResult<Any>> {
                    override fun onNetError() {
                        ToastUtil.show(R.string.followed_failed)
                    }

                    override fun onRequestFinish(isSuccess: Boolean) {}

                    override fun onError(code: String, message: String) {
                        ToastUtil.show(message)
                    }

                    override fun onSuccess(result: ApiResult<Any>) {
                // The post is re-read by its bind-time position when the response arrives, and its
                // current is_look value decides which state is applied.
                val item = getItem(position)
                if (item != null) {

                    // The shallow copy means setFollowData below changes the same bean objects
                    // that the current data holds.
                    val list = mutableListOf<SocialBean>()
                    val data = getData()
                    list.addAll(data)
                    val callback = DiffUtil.calculateDiff(SocialRecyclerDiffUtil(getData(), list), true)

                    if (item.is_look() == ApiConstants.TRUE) {
                        setFollowData(item.user_id ?: 0, 0, list)
                        ToastUtil.show(R.string.unfollow_succeed)
                    } else {
                        setFollowData(item.user_id ?: 0, 1, list)
                        ToastUtil.show(R.string.followed_succeed)
                    }

                    // The copied list replaces the adapter data, and the DiffUtil result computed
                    // above is then dispatched to this adapter.
                    setNewData(list)
                    callback.dispatchUpdatesTo(this@SocialRecyclerAdapter)
                }
                    }
                })
            }

        })
    }

    private fun setPlayer(holder: BaseViewHolder, item: SocialBean) {
        val videoView = holder.getView<CoverVideoView>(R.id.item_iv_player)
        if (item.video_url != null && !item.video_url.isNullOrEmpty()) {
            holder.getView<CardView>(R.id.item_player_card).visibility = View.VISIBLE
            videoView.setUpLazy(item.video_url, true, null, null, "这是title")
            videoView.titleTextView.visibility = View.GONE
            //设置返回键
            videoView.backButton.visibility = View.GONE

            videoView.fullscreenButton.setOnClickListener {
                videoView.startWindowFullscreen(mContext, false, true)
            }

            videoView.setPlayTag(BaseQuickAdapter.TAG)
            videoView.setAutoFullWithSize(true)
            videoView.setReleaseWhenLossAudio(false)
            videoView.setShowFullAnimation(true) //打开动画
            videoView.setIsTouchWiget(false)
            videoView.loadCoverImage(item.video_pic, R.mipmap.place_holder)
        } else {
            holder.getView<CardView>(R.id.item_player_card).visibility = View.GONE
        }
    }

    /**
     * Hosts set this through setOnCommentClickListener. With no listener set, comment taps do
     * nothing.
     */
    public interface OnCommentClickListener {
        fun onCommentClick(item: SocialBean?, position: Int)
    }

    companion object {
        const val TAG: String = "SocialRecyclerAdapter"
    }
}
