/*
 * Binds a feed of FriendPublishBean posts into a RecyclerView through BaseQuickAdapter, choosing
 * one of two layouts per item and filling in author, text, media and the like, collect, comment
 * and follow controls. A full bind runs through convert. Tapping like or collect posts to the
 * server, and on success the bean in data is edited in place and notifyItemChanged is sent with an
 * Int payload, so onBindViewHolder redraws only that one counter. Changes made on other screens
 * come in through the two notifyItemChange overloads, which find the row by post id and apply a
 * DiffUtil result after setNewData. A successful follow request changes is_look on every loaded
 * post by the same user.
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
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.ds.taitiao.GlideApp
import com.ds.taitiao.R
import com.ds.taitiao.activity.login.LoginActivity
import com.ds.taitiao.activity.mine.ProfileActivity
import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.bean.mytiao.FriendPublishBean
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
import com.ds.taitiao.util.FriendRecyclerDiffUtil
import com.ds.taitiao.util.OkHttpUtils
import com.ds.taitiao.util.OkhttpResultHandler
import com.ds.taitiao.util.ToastUtil
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FriendRecyclerAdapter : BaseQuickAdapter<FriendPublishBean, BaseViewHolder> {

    /**
     * TYPE_COLLECTION and TYPE_LIKE are payload values for partial rebinds, while TYPE_NORMAL,
     * TYPE_FIND and TYPE_GOOD are item view types, so the matching numbers 1 and 2 never meet in
     * the same check.
     */
    val TYPE_COLLECTION = 1

    val TYPE_LIKE = 2

    val TYPE_NORMAL = 1

    val TYPE_FIND = 2

    val TYPE_GOOD = 3

    /**
     * Video helper and builder, set only by the four-argument constructor; the list-only
     * constructor leaves both null.
     */
    private var mVideoHelper: GSYVideoHelper? = null

    private var mVideoHelperBuilder: GSYVideoHelper.GSYVideoHelperBuilder?

    private var mCommentClickListener: OnCommentClickListener? = null

    /**
     * Lets the host screen handle comment taps, because this adapter does not open the comment UI
     * itself.
     */
    interface OnCommentClickListener {
        /**
         * item is read from data at the position captured when the row was bound, so it can be
         * null or stale if the list changed since then.
         */
        fun onCommentClick(item: FriendPublishBean?, position: Int)
    }


    /**
     * Sets up the view-type mapping before any row is bound, and both other constructors chain
     * here.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(dataList: List<FriendPublishBean>) : super(dataList) {
        mVideoHelperBuilder = null

        //多布局
        multiTypeDelegate = object : MultiTypeDelegate<FriendPublishBean>() {
            // Order matters: a post with findInfo is always TYPE_FIND, even when goodsInfo is also
            // present, and only after that does goodsInfo select TYPE_GOOD.
            override fun getItemType(t: FriendPublishBean?): Int {
                if (t?.findInfo != null) {
                    return TYPE_FIND
                }
                if (t?.goodsInfo ?: null != null) {
                    return TYPE_GOOD
                }
                return TYPE_NORMAL
            }
        }
        multiTypeDelegate.apply {
            // TYPE_NORMAL and TYPE_GOOD share content_recycler_friend, so goods posts differ only
            // in view type; TYPE_FIND uses item_discovery_text, which convert treats as having no
            // media views.
            registerItemType(TYPE_NORMAL, R.layout.content_recycler_friend)
                    .registerItemType(TYPE_GOOD, R.layout.content_recycler_friend)
                    .registerItemType(TYPE_FIND, R.layout.item_discovery_text)
        }

    }

    /**
     * Used when the host supplies its own context and video helper; the context replaces the one
     * BaseQuickAdapter would otherwise take from the RecyclerView.
     */
    constructor(context: Context, resId: Int, dataList: List<FriendPublishBean>, videoHelper: GSYVideoHelper, videoHelperBuilder: GSYVideoHelper.GSYVideoHelperBuilder) : this(dataList) {
        mContext = context
        mVideoHelper = videoHelper
        mVideoHelperBuilder = videoHelperBuilder
    }

    /**
     * Full bind, used by BaseQuickAdapter and by the empty-payload path of onBindViewHolder. Every
     * view state is set explicitly, because recycled holders keep whatever the previous post left
     * behind.
     */
    override fun convert(helper: BaseViewHolder, item: FriendPublishBean) {

        //margin
        if (helper.adapterPosition == 0) {
            // The first row gets a dp_12 top margin and every row gets a dp_12 bottom margin, so
            // the gap between cards is always one dp_12 and only the list top gets extra space.
            val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            lp.setMargins(mContext.resources.getDimensionPixelSize(R.dimen.dp_10), mContext.resources.getDimensionPixelSize(R.dimen.dp_12), mContext.resources.getDimensionPixelSize(R.dimen.dp_10), mContext.resources.getDimensionPixelSize(R.dimen.dp_12))
            helper.itemView.layoutParams = lp
        } else {
            val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            lp.setMargins(mContext.resources.getDimensionPixelSize(R.dimen.dp_10), 0, mContext.resources.getDimensionPixelSize(R.dimen.dp_10), mContext.resources.getDimensionPixelSize(R.dimen.dp_12))
            helper.itemView.layoutParams = lp
        }

        //无图
        if (helper.itemViewType != TYPE_FIND) {
            // Media and goods views start hidden on every non-find row; setNormalData then shows
            // only what this post has. Find rows are skipped because their layout has none of
            // these ids.
            helper.getView<FrameLayout>(R.id.item_layout_img).visibility = View.GONE
            helper.getView<RecyclerView>(R.id.item_rv_images).visibility = View.GONE
            helper.getView<ImageView>(R.id.item_iv_video).visibility = View.GONE

            helper.getView<LinearLayout>(R.id.item_layout_good).visibility = View.GONE
        }
        //跳转详情
        helper.getView<FrameLayout>(R.id.item_layout_img)?.setOnClickListener(object : View.OnClickListener {
            // Forwards taps on the media frame to the row's own click handler, so it opens the
            // detail the same way the card does. For a single image, setNormalData later replaces
            // this with the preview listener.
            override fun onClick(v: View?) {
                helper.itemView.callOnClick()
            }
        })

        //盟友 不显示关注按钮
        helper.getView<TextView>(R.id.item_tv_follow).visibility = View.GONE

        //头像
        val ivPortrait = helper.getView<ImageView>(R.id.item_iv_portrait)
        // asAvatar is a GlideApp extension defined elsewhere in the app and is applied to every
        // portrait.
        GlideApp
                .with(ivPortrait)
                .load(item?.protrait)
                .asAvatar()
                .into(ivPortrait)
        //点击头像
        ivPortrait.setOnClickListener(object : View.OnClickListener {
            // The avatar and nickname listeners both open ProfileActivity with the post author's
            // user_id under Constants.INTENT_EXTRA_ID.
            override fun onClick(v: View?) {
                val intent = Intent(mContext, ProfileActivity::class.java)
                intent.putExtra(Constants.INTENT_EXTRA_ID, item?.user_id)
                mContext.startActivity(intent)
            }
        })


        //昵称
        val tvName = helper.getView<TextView>(R.id.item_tv_name)
        tvName.text = item?.nick_name
        //点击昵称
        tvName.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(mContext, ProfileActivity::class.java)
                intent.putExtra(Constants.INTENT_EXTRA_ID, item?.user_id)
                mContext.startActivity(intent)
            }
        })
        //日期
        helper.getView<TextView>(R.id.item_tv_date).text = item?.timeStr
        //内容
        val tvContent = helper.getView<TextView>(R.id.item_tv_content)
        // Empty or null content collapses the text view entirely, so no blank line is left between
        // the header and the media.
        if (item?.content.isNullOrEmpty()) {
            tvContent.visibility = View.GONE
        } else {
            tvContent.visibility = View.VISIBLE
            tvContent.text = item?.content
        }
        //话题
        val tvTopic = helper.getView<TextView>(R.id.item_tv_topic)
        // A null tag becomes an empty string, so the topic view never shows text left over from a
        // recycled row.
        tvTopic.text = item?.tag ?: ""
        // 收藏
        helper.getView<TextView>(R.id.item_tv_collection).text = item?.collection_num.toString()
        //点击评论
        val tvLike = helper.getView<TextView>(R.id.item_tv_comment)
        // The listener captures adapterPosition at bind time, not the bean, so a later tap reads
        // data[position].
        setCommentClickListener(tvLike, helper.adapterPosition)
        //点击收藏
        setCollection(helper.getView<TextView>(R.id.item_tv_collection), item?.collection_num!!, helper.adapterPosition, item?.is_collect() == ApiConstants.TRUE)
        // 评论
        helper.getView<TextView>(R.id.item_tv_comment).text = item?.comment_num.toString()
        //点击点赞
        setLike(helper.getView<TextView>(R.id.item_tv_like), item?.like_num!!, helper.adapterPosition, item?.is_like() == ApiConstants.TRUE)
        //盟友  不显示自己
        if (item?.user_id != MyApplication.getLoginUserId()) {
            // The follow button appears only on other users' posts whose is_look is not
            // ApiConstants.TRUE; the login check happens later, when followUser runs.
            if (item?.is_look() != ApiConstants.TRUE) {
                helper.getView<TextView>(R.id.item_tv_follow).visibility = View.VISIBLE
                //点击关注
                helper.getView<TextView>(R.id.item_tv_follow).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // user_id is force-unwrapped here, so the tap assumes every other user's
                        // post carries an id.
                        followUser(item.user_id!!, helper.adapterPosition)
                    }
                })
            }
        }
        //数据
        if (helper.itemViewType == TYPE_FIND) {
            // Find rows only set their sub-content title; every other type goes through the media
            // logic in setNormalData.
            setFindData(helper, item)
        } else {
            setNormalData(helper, item)
        }
    }

    /**
     * Partial-bind path. Only payloads[0] is read, and it must be an Int, either TYPE_COLLECTION
     * or TYPE_LIKE as sent from postData. With no payload it falls back to the full convert bind.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {

        if (payloads.isEmpty())
            onBindViewHolder(holder, position)
        else {
            //点赞收藏
            val bit = payloads[0] as Int
            if (bit == TYPE_COLLECTION) {
                // Redraws just the collect or like counter from the already updated bean and
                // re-attaches its click listener with the current position.
                setCollection(holder.getView<TextView>(R.id.item_tv_collection), getItem(position)?.collection_num!!, position, getItem(position)?.is_collect() == ApiConstants.TRUE)
            } else if (bit == TYPE_LIKE) {
                setLike(holder.getView<TextView>(R.id.item_tv_like), getItem(position)?.like_num!!, position, getItem(position)?.is_like() == ApiConstants.TRUE)
            }
            // Both counters are made clickable again after any partial update, whichever of the
            // two was refreshed.
            holder.getView<TextView>(R.id.item_tv_like).isClickable = true
            holder.getView<TextView>(R.id.item_tv_collection).isClickable = true

        }
    }

    /**
     * 更新评论
     */
    fun notifyItemChange(id: Long, detailBean: SocialBean?) {

        // Called with a post id and the detail screen's SocialBean; null means there is nothing to
        // merge, so the list is left as it is.
        if (detailBean == null) {
            return
        }
        val oldList = data
        // newList is a new ArrayList holding the same bean references, and it becomes the
        // adapter's data through setNewData below.
        val newList = ArrayList(data)
        val position = getItemPosition(id)
        // getItemPosition returns data.size when the id is not loaded. For example, with 8 rows
        // and an unknown id it returns 8, which ends the update here.
        if (position >= newList.size) {
            return
        }

        // Copies the like and collect flags and all three counters from the detail bean into the
        // matching post.
        newList[position]?.let {
            it?.set_like(detailBean.is_like())
            it?.set_collect(detailBean.is_collect())
            it?.like_num = detailBean.like_num
            it?.collection_num = detailBean.collection_num
            it?.comment_num = detailBean.comment_num
        }
        //盟友
        setFollowData(newList[position]?.user_id ?: 0, detailBean.is_look(), newList)
        //更新
        val diffResult = DiffUtil.calculateDiff(FriendRecyclerDiffUtil(oldList, newList), true)
        // setNewData installs the list first, then the precomputed diff tells the RecyclerView
        // which rows to rebind.
        setNewData(newList)
        diffResult.dispatchUpdatesTo(this)
    }

    /**
     * 更新赞和收藏
     */
    fun notifyItemChange(detailBean: LikeCommentCollectionBean?) {
        // Same merge as the overload above, driven by a LikeCommentCollectionBean that carries its
        // own id, except that follow state is not touched.
        if (detailBean == null) {
            return
        }
        val oldList = data
        val position = getItemPosition(detailBean.id)
        // An id that is not loaded gives position == data.size, so the update is skipped.
        if (position >= data.size) {
            return
        }
        val newList = ArrayList(data)
        newList[position].let {
            it?.set_like(detailBean.is_like)
            it?.set_collect(detailBean.is_collect)
            it?.like_num = detailBean.like_num
            // This bean names the collect counter collect_num, while FriendPublishBean names it
            // collection_num.
            it?.collection_num = detailBean.collect_num
            it?.comment_num = detailBean.comment_num
        }
        val diffResult = DiffUtil.calculateDiff(FriendRecyclerDiffUtil(oldList, newList), true)
        setNewData(newList)
        diffResult.dispatchUpdatesTo(this)
    }

    /**
     * Linear search by post id that returns the first match. Posts with a null id never match, and
     * a miss returns data.size as a sentinel, never -1; callers must compare against size.
     */
    fun getItemPosition(id: Long): Int {
        for ((index, p) in data.withIndex()) {
            if (p.id != null && p.id == id) {
                return index
            }
        }
        return data.size
    }

    /**
     * Passing null removes the listener, and comment taps then do nothing.
     */
    fun setOnCommentClickListener(listener: OnCommentClickListener?) {
        mCommentClickListener = listener
    }

    /**
     * Only touches the sub-content text. When findInfo is null nothing is changed.
     */
    private fun setFindData(helper: BaseViewHolder?, item: FriendPublishBean?) {
        item?.findInfo?.let {
            //内容
            if (it.title.isNullOrEmpty()) {
                // A missing title hides the view, so no empty line shows in the card.
                helper!!.getView<TextView>(R.id.item_tv_sub_content).visibility = View.GONE
            } else {
                helper!!.getView<TextView>(R.id.item_tv_sub_content).text = it.title
                helper!!.getView<TextView>(R.id.item_tv_sub_content).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Picks a single media form per post: a video_url wins over pic_urls, then more than one image
     * uses the grid, and exactly one uses the single-image frame.
     */
    private fun setNormalData(helper: BaseViewHolder?, item: FriendPublishBean?) {
        item?.let {
            //视频
            if (!it.video_url.isNullOrEmpty()) {
                //1 显示图片
                helper!!.getView<FrameLayout>(R.id.item_layout_img).visibility = View.VISIBLE
                // Shows the video cover from video_pic in the same frame used for single images,
                // plus the play icon overlay; no player is set up in this path.
                GlideApp.with(helper!!.getView<ImageView>(R.id.item_rv_img)).load(it.video_pic).imageLoading().into(helper!!.getView<ImageView>(R.id.item_rv_img))
                //2 视频显示播放
                helper!!.getView<ImageView>(R.id.item_iv_video).visibility = View.VISIBLE


            } else if (getImageList(it.pic_urls) != null) {
                //1 多张显示列表
                if (getImageList(it.pic_urls)!!.size > 1) {
                    // The grid is used only when there are two or more urls after parsing.
                    helper!!.getView<RecyclerView>(R.id.item_rv_images).visibility = View.VISIBLE
                    // getImageList is called again here and parses the string again, returning the
                    // same result as the check above.
                    setImages(helper.getView<RecyclerView>(R.id.item_rv_images), getImageList(it.pic_urls))
                } else {
                    //2 1张显示单图

                    val url = getImageList(it.pic_urls)!![0]

                    // This call loads through mContext, while the video cover above loads through
                    // the ImageView.
                    GlideApp.with(mContext).load(url).imageLoading().into(helper!!.getView<ImageView>(R.id.item_rv_img))
                    //放大图片
                    helper!!.getView<FrameLayout>(R.id.item_layout_img)?.let {
                        // Replaces the detail-forwarding listener set in convert, so a tap on a
                        // single image opens the preview dialog instead of the detail.
                        it.visibility = View.VISIBLE
                        it.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                ImagesPreviewDialog(mContext).show(url)
                            }
                        })
                    }
                }

            }
        }
    }

    /**
     * 盟友
     */
    private fun setFollowData(userId: Long, flag: Int, dataList: List<FriendPublishBean>) {
        // Sets is_look to flag on every post whose author is userId; posts with a null user_id are
        // skipped. For example, flag 1 for user 42 marks every loaded post by 42 as followed.
        for (p in dataList) {
            if (p.user_id == null) continue
            if (p?.user_id == userId) {
                p?.let {
                    it?.set_look(flag)
                }
            }
        }
    }

    /**
     * 赞 收藏
     */
    private fun setCollection(tv: TextView, num: Int, position: Int, isSelected: Boolean) {
        // Yellow collected icon when selected, gray otherwise; the listener is re-bound at the
        // same time so it uses the latest position.
        var drawable = MyApplication.getDrawableResource(if (isSelected) R.mipmap.list_collected_yellow else R.mipmap.collect_gray)
        toggleBtnState(tv, drawable, num, isSelected)
        setCollectionClickListener(tv, position)
    }

    private fun setLike(tv: TextView, num: Int, position: Int, isLiked: Boolean) {
        // Same pattern for likes: yellow like icon or gray thumb, count text, then the click
        // listener.
        var drawable = MyApplication.getDrawableResource(if (isLiked) R.mipmap.list_like_yellow else R.mipmap.zan_gray)
        toggleBtnState(tv, drawable, num, isLiked)
        setLikeClickListener(tv, position)
    }

    /**
     * 赞 收藏
     */
    private fun toggleBtnState(tv: TextView, drawable: Drawable, num: Int, isSelected: Boolean) {
        // Places the chosen drawable at the left of the counter, at its intrinsic size, then
        // writes the number.
        if (isSelected) {
            tv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        } else {
            tv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        }
        tv.text = num.toString()
    }

    private fun setCollectionClickListener(tv: TextView, position: Int) {
        tv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val url: String
                // The current flag decides the endpoint, so one tap collects and the next tap
                // un-collects. The flag is read at tap time from data, not from bind time.
                if (getItem(position)?.is_collect() == ApiConstants.TRUE) {
                    url = "social/unCollectionPublish"
                } else {
                    url = "social/collectionPublish"
                }
                // TYPE_COLLECTION tells postData which counter to change and which payload to
                // send.
                postData(url, position, TYPE_COLLECTION)
            }
        })
    }

    private fun setLikeClickListener(tv: TextView, position: Int) {
        tv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val url: String
                // Picks like or unlike from the post's current is_like flag, then sends TYPE_LIKE.
                if (getItem(position)?.is_like() == ApiConstants.TRUE) {
                    url = "social/unLikePublish"
                } else {
                    url = "social/likePublish"
                }
                postData(url, position, TYPE_LIKE)
            }
        })
    }

    private fun setCommentClickListener(tv: TextView, position: Int) {
        tv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // data[position] is indexed directly, so the position captured at bind must still
                // be in range when the user taps.
                mCommentClickListener?.onCommentClick(data[position], position)
            }
        })
    }

    /**
     * Sends a like, unlike, collect or un-collect request for the post at position, signed by
     * CommonUtils. A user who is not logged in is sent to LoginActivity and no request is made.
     * Local state changes only after the server reports success.
     */
    private fun postData(url: String, position: Int, type: Int) {

        if (MyApplication.isUserLogin()) {
            val param = CollectionSocialParam()
            param.user_id = MyApplication.getLoginUserId()
            param.publish_id = data[position].id!!
            // The sign is computed from the param after user_id and publish_id are set, so it must
            // stay the last field assigned before building the post map.
            param.sign = CommonUtils.getMapParams(param)
            val service = OkHttpUtils.buildRetrofit().create(ApiService.Common::class.java)
            val obj: Map<String, Any> = CommonUtils.getPostMap(param)
            service.postData(url, obj).enqueue(object : Callback<ApiResult<Any>> {
                override fun onFailure(call: Call<ApiResult<Any>>?, t: Throwable?) {
                    // A network failure shows the throwable's message if it has one; nothing else
                    // changes and the counter stays as it was.
                    if (t != null && !TextUtils.isEmpty(t!!.message)) {
                        ToastUtil.show(t!!.message!!)
                    }
                }

                override fun onResponse(call: Call<ApiResult<Any>>?, response: Response<ApiResult<Any>>?) {
                    // OkhttpResultHandler turns the body into success, network-error or
                    // server-error callbacks; a null body is passed straight through to it.
                    OkhttpResultHandler.Handle(response?.body(), object : OnHandleListener<ApiResult<Any>> {
                        override fun onRequestFinish(isSuccess: Boolean) {
                        }

                        override fun onSuccess(result: ApiResult<Any>) {
                            //更新数据
                            if (position < data.size) {
                                if (type == TYPE_COLLECTION) {
                                    val count = data[position].collection_num
                                    // Flips the flag and moves the count by one in the same
                                    // direction. For example, collected with count 5 becomes 4 and
                                    // 0, and not collected with 5 becomes 6 and 1.
                                    if (data[position].is_collect() == ApiConstants.TRUE) {
                                        data[position].collection_num = count!! - 1
                                        data[position].set_collect(0)
                                        ToastUtil.show(R.string.uncollected_succeed)
                                    } else {
                                        data[position].collection_num = count!! + 1
                                        data[position].set_collect(1)
                                        ToastUtil.show(R.string.collected_succeed)
                                    }
                                    //更新 bit
                                    notifyItemChanged(position, TYPE_COLLECTION)

                                } else {
                                    val count = data[position].like_num
                                    // Mirror of the collect branch for likes, with its own toasts
                                    // and the TYPE_LIKE payload.
                                    if (data[position].is_like() == ApiConstants.TRUE) {
                                        data[position].like_num = count!! - 1
                                        data[position].set_like(0)
                                        ToastUtil.show(R.string.dislike_succeed)
                                    } else {
                                        data[position].like_num = count!! + 1
                                        data[position].set_like(1)
                                        ToastUtil.show(R.string.like_succeed)
                                    }
                                    //更新 bit
                                    notifyItemChanged(position, TYPE_LIKE)
                                }
                            }
                        }

                        // Network and server errors only show a toast and leave the counters as
                        // they are.
                        override fun onNetError() {
                            ToastUtil.show("网络连接错误")
                        }

                        override fun onError(code: String, message: String) {
                            ToastUtil.show(message)
                        }
                    })
                }

            })
        } else {
            //未登陆
            mContext.startActivity(Intent(mContext, LoginActivity::class.java))
        }
    }

    private
    /**
     * Shows the urls in a three-column vertical grid; a null or empty list hides the RecyclerView.
     * A new ItemImageRecyclerAdapter and layout manager are created on every bind.
     */
    fun setImages(rv: RecyclerView, urlList: MutableList<String>?) {
        if (urlList == null || urlList!!.isEmpty()) {
            rv.visibility = View.GONE
        } else {
            rv.visibility = View.VISIBLE
            rv.layoutManager = GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false)
            var adapter = ItemImageRecyclerAdapter(R.layout.content_recycler_item_images, urlList)
            adapter!!.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                    // Opens the preview at the tapped index so the user can move through all
                    // images of the post.
                    ImagesPreviewDialog(mContext).show(urlList, position)
                }
            })
            rv.adapter = adapter
        }
    }

    /**
     * Parses pic_urls into a list and returns null only for null or blank input. For example,
     * "a,b" gives [a, b] and "a" gives [a].
     */
    private fun getImageList(urls: String?): MutableList<String>? {
        if (urls == null || urls.isNullOrBlank()) {
            return null
        }
        var temp = urls
        //处理最后以逗号结尾
        if (temp.endsWith(Constants.SEPARATOR)) {
            // When the string ends with Constants.SEPARATOR exactly one character is removed, and
            // the split below always uses a comma.
            temp = temp.substring((0), (temp.length - 1))
        }
        // A string with no comma becomes a single-element list.
        if (!temp.contains(",")) {
            val tempList = mutableListOf<String>()
            tempList.add(temp)
            return tempList
        }
        return temp.split(",").toMutableList()
    }

    /**************************************************
     ********************  关注 p取消关注*********************
     **************************************************/
    private fun followUser(attendUserId: Long, position: Int) {
        // Sends user/addAttend for the author, with the same login gate and signing pattern as
        // postData. On success the follow flag is flipped for every loaded post by that author.
        if (MyApplication.isUserLogin()) {
            val param = AttentionParam()
            param.user_id = MyApplication.getLoginUserId()
            param.attend_id = attendUserId
            param.sign = CommonUtils.getMapParams(param)
            val service = OkHttpUtils.buildRetrofit().create(ApiService.Common::class.java)
            val obj: Map<String, Any> = CommonUtils.getPostMap(param)
            service.postData("user/addAttend", obj).enqueue(object : Callback<ApiResult<Any>> {
                override fun onFailure(call: Call<ApiResult<Any>>?, t: Throwable?) {
                    // A non-empty failure message is shown first, then the generic failure toast.
                    if (!TextUtils.isEmpty(t?.message)) {
                        ToastUtil.show(t!!.message!!)
                    }
                    ToastUtil.show(R.string.followed_failed)
                }

                override fun onResponse(call: Call<ApiResult<Any>>?, response: Response<ApiResult<Any>>?) {
                    OkhttpResultHandler.Handle(response?.body(), object : OnHandleListener<ApiResult<Any>> {
                        override fun onRequestFinish(isSuccess: Boolean) {
                        }

                        // Re-reads the item at the position captured when the follow button was
                        // tapped, so a replaced list can point at another post or at none.
                        override fun onSuccess(result: ApiResult<Any>) {
                            //更新数据
                            val follow = getItem(position)
                            if (follow != null) {
                                // The diff is computed against a copy of the current list before
                                // setFollowData changes the beans.
                                val newList = ArrayList<FriendPublishBean>(data)
                                val diffResult = DiffUtil.calculateDiff(FriendRecyclerDiffUtil(data, newList), true)
                                //切换关注状态
                                if (follow?.is_look() == ApiConstants.TRUE) {
                                    setFollowData(follow!!.user_id ?: 0, 0, newList)
                                    ToastUtil.show(R.string.unfollow_succeed)
                                } else {
                                    setFollowData(follow!!.user_id ?: 0, 1, newList)
                                    ToastUtil.show(R.string.followed_succeed)
                                }
                                //更新
                                setNewData(newList)
                                // this@FriendRecyclerAdapter is needed because inside the
                                // anonymous listener a plain this would refer to the listener
                                // object.
                                diffResult.dispatchUpdatesTo(this@FriendRecyclerAdapter)
                            }
                        }

                        override fun onNetError() {
                            ToastUtil.show("网络连接错误")
                        }

                        override fun onError(code: String, message: String) {
                            ToastUtil.show(message)
                        }
                    })
                }

            })
        } else {
            //未登陆
            mContext.startActivity(Intent(mContext, LoginActivity::class.java))
        }
    }


    /**************************************************
     ********************   设置播放           ********************
     **************************************************/
    private fun setPlayer(holder: BaseViewHolder, item: FriendPublishBean) {
        // Sets up the CoverVideoView for a post with a video_url and hides the player card when
        // there is none; it expects a layout that has item_player and item_player_card.
        val player = holder.getView<CoverVideoView>(R.id.item_player)
        if (!item.video_url.isNullOrEmpty()) {
            holder.getView<CardView>(R.id.item_player_card).visibility = View.VISIBLE
            val source1 = item.video_url
            // setUpLazy gives the url and enables caching, so the player loads only when playback
            // starts and not while binding.
            player.setUpLazy(source1, true, null, null, "");
            //隐藏title
            player.titleTextView.visibility = View.GONE
            //设置返回键
            player.backButton.visibility = View.GONE
            //设置全屏按键功能,这是使用的是选择屏幕，而不是全屏
            player.fullscreenButton.setOnClickListener {
                // Full screen is opened with the action bar and status bar flags, and
                // setAutoFullWithSize below chooses portrait or landscape from the video size.
                player.startWindowFullscreen(mContext, false, true)
            }
            //防止错位设置
            player.setPlayTag(TAG)
            //是否根据视频尺寸，自动选择竖屏全屏或者横屏全屏，注意，这时候默认旋转无效
            player.setAutoFullWithSize(true)
            //音频焦点冲突时是否释放
            player.setReleaseWhenLossAudio(false)
            //全屏动画
            player.setShowFullAnimation(true)
            //小屏时不触摸滑动
            player.setIsTouchWiget(false)

            // Loads the cover image, with place_holder shown until it arrives.
            player.loadCoverImage(item.video_pic, R.mipmap.place_holder)

        } else {
            // Posts without a video hide the whole player card, so a recycled holder shows no
            // player from a previous post.
            holder.getView<CardView>(R.id.item_player_card).visibility = View.GONE
        }
    }
}
