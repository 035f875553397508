/*
 * Binds each FindBean in a feed list to a card with an optional shop header or preview image, a
 * title, a topic, folding text and a like, collect and comment footer. convert does the full bind,
 * and the payload overload of onBindViewHolder redraws only the footer or follow button when
 * notifyItemChanged carries a TYPE_* payload. The click handlers post like, collect or follow
 * requests through Retrofit. When a request succeeds, the code changes the FindBean and refreshes
 * its row, or swaps in a copied list and dispatches a DiffUtil result. The notifyItemChange and
 * nofityFollowChange methods let callers push state changed on other screens back into the list in
 * the same way.
 */
package com.ds.taitiao.adapter.mtiao

import android.content.Intent
import android.graphics.drawable.Drawable
import android.support.v7.util.DiffUtil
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
import com.ds.taitiao.activity.login.LoginActivity
import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.bean.FindBean
import com.ds.taitiao.bean.FindDetailBean
import com.ds.taitiao.bean.FindShopBean
import com.ds.taitiao.bean.mytiao.LikeCommentCollectionBean
import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.common.ApiConstants
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.common.Constants
import com.ds.taitiao.customview.FolderTextView
import com.ds.taitiao.dialog.ChatImgPreviewDialog
import com.ds.taitiao.dialog.ImagesPreviewDialog
import com.ds.taitiao.param.mytiao.CollectionFindParam
import com.ds.taitiao.param.mytiao.LookParam
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.util.DiscoverRecyclerDiffUtil
import com.ds.taitiao.util.OkHttpUtils
import com.ds.taitiao.util.OkhttpResultHandler
import com.ds.taitiao.util.ToastUtil

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DiscoveryRecyclerAdapter(layoutResId: Int, data: List<FindBean>)
    : BaseQuickAdapter<FindBean, BaseViewHolder>(layoutResId, data) {

    /**
     * Payload value that redraws like, collect, follow and comment state together in the
     * partial-bind branch of onBindViewHolder.
     */
    private val TYPE_UPDATE = 11          // 局部刷新
    /**
     * Payload and request type used by postData and by onBindViewHolder to redraw only the collect
     * button.
     */
    internal val TYPE_COLLECTION = 1                                // 收藏
    internal val TYPE_LIKE = 2                                      // 点赞
    /**
     * Payload sent after a follow request fails, so that only the follow button is rebound and
     * made clickable again.
     */
    private val TYPE_FOLLOW = 3                                     // 关注

    /**
     * Runs for each full bind. Views are recycled, so every optional part is hidden first and
     * shown again only when the item has data for it.
     */
    override fun convert(helper: BaseViewHolder, item: FindBean?) {

        // Only the first row gets a top margin (dp_12). Every other row gets a top margin of 0, so
        // the gap between cards comes from the dp_6 bottom margin alone.
        if(helper.adapterPosition == 0) {
            val parmas = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            parmas.setMargins(
                    mContext.resources.getDimensionPixelSize(R.dimen.dp_10),
                    mContext.resources.getDimensionPixelSize(R.dimen.dp_12),
                    mContext.resources.getDimensionPixelSize(R.dimen.dp_10),
                    mContext.resources.getDimensionPixelSize(R.dimen.dp_6))
            helper.itemView.layoutParams = parmas
        } else {
            val parmas = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            parmas.setMargins(
                    mContext.resources.getDimensionPixelSize(R.dimen.dp_10),
                    0,
                    mContext.resources.getDimensionPixelSize(R.dimen.dp_10),
                    mContext.resources.getDimensionPixelSize(R.dimen.dp_6))
            helper.itemView.layoutParams = parmas
        }

        // These resets clear state left over from whichever item this recycled holder showed
        // before.
        helper.getView<LinearLayout>(R.id.item_layout_shop_info).visibility = View.GONE
        helper.getView<TextView>(R.id.item_tv_follow).visibility = View.GONE
        helper.getView<TextView>(R.id.item_tv_title).visibility = View.GONE
        // 获取 header 控件
        val headerImg = helper.getView<FrameLayout>(R.id.item_layout_img)
        // By default a tap on the header frame acts like a tap on the whole card. The branches
        // below replace this with an image preview when a preview URL exists.
        headerImg?.apply {
            visibility = View.GONE
            setOnClickListener {
                helper.itemView.callOnClick()
            }
        }
        // The image grid is always hidden in this bind; setImages is never called from convert.
        helper.getView<RecyclerView>(R.id.item_rv_images).visibility = View.GONE

        // Inside run, bare names such as is_shop and preview_pic_url refer to the item's fields.
        item?.run {
            // 如果是商家的心动,就用商家数据覆盖, 非商家使用 图片数据
            if (is_shop != null && is_shop == ApiConstants.TRUE && shopInfo != null) {
                // header
                helper.getView<LinearLayout>(R.id.item_layout_shop_info).visibility = View.VISIBLE
                // Inside apply, logo_url and name refer to shopInfo's fields.
                shopInfo?.apply {
                    GlideApp.with(mContext).load(logo_url).asAvatar().into(helper.getView<ImageView>(R.id.item_iv_portrait))
                    helper.getView<TextView>(R.id.item_tv_name).text = name
                    // The follow button is shown only when the shop is not yet followed, so
                    // setFollow below always receives false here and shows "+关注".
                    if (item.shopInfo?.is_look != ApiConstants.TRUE) {
                        helper.getView<TextView>(R.id.item_tv_follow).visibility = View.VISIBLE
                        setFollow(helper.getView(R.id.item_tv_follow), item.shopInfo?.is_look == ApiConstants.TRUE)
                        // The click listener captures the position at bind time, and that position
                        // is used when the request completes.
                        setFollowClickListener(helper.getView(R.id.item_tv_follow), helper.adapterPosition)
                    }
                    // Portrait taps go to the adapter's child-click handling, and a tap on the
                    // name is forwarded to the portrait so both behave the same.
                    helper.addOnClickListener(R.id.item_iv_portrait)
                    helper.getView<TextView>(R.id.item_tv_name).setOnClickListener {
                        helper.getView<ImageView>(R.id.item_iv_portrait).callOnClick()
                    }
                }
                // header
                helper.getView<TextView>(R.id.item_tv_date).text = item.timeStr
                // A shop item shows the preview image only when its URL is not blank. Otherwise
                // the header frame stays hidden.
                if (!preview_pic_url.isNullOrBlank()) {
                    headerImg?.apply {
                        visibility = View.VISIBLE
                        val headerImg = helper.getView<ImageView>(R.id.item_iv_img)
                        GlideApp.with(mContext).load(preview_pic_url).imageLoading().into(headerImg)
                        setOnClickListener {
                            ImagesPreviewDialog(mContext).show(preview_pic_url)
                        }
                    }
                }
            } else if (preview_pic_url != null && !preview_pic_url.isNullOrEmpty()) {
                headerImg?.apply {
                    visibility = View.VISIBLE
                    setOnClickListener {
                        ImagesPreviewDialog(mContext).show(preview_pic_url)
                    }
                }
                val headerIv = helper.getView<ImageView>(R.id.item_iv_img)
                GlideApp.with(headerIv).load(preview_pic_url).imageLoading().into(headerIv)
            }

            // The title is always shown, even if item.title is null or empty.
            helper.getView<TextView>(R.id.item_tv_title).apply {
                visibility = View.VISIBLE
                text = item.title
            }

            // content
            if (!tag.isNullOrEmpty()) {
                // A tag "food" is shown as "#food#". An empty or null tag clears the text, so a
                // tag from a recycled item does not remain.
                helper.getView<TextView>(R.id.item_tv_topic).text = "#${item.tag}#"
            } else {
                helper.getView<TextView>(R.id.item_tv_topic).text = ""
            }
            val tvContent = helper.getView<FolderTextView>(R.id.item_tv_content)
            val strContent = item.introduce
            if (strContent.isNullOrEmpty()) {
                tvContent.visibility = View.GONE
            } else {
                tvContent.visibility = View.VISIBLE
                tvContent.text = item.introduce
            }
            // A tap on the fold tail is reported as an item click, with the content view and the
            // layout position.
            helper.getView<FolderTextView>(R.id.item_tv_content).setOnTailClickListener {
                onItemClickListener?.onItemClick(this@DiscoveryRecyclerAdapter, helper.getView<FolderTextView>(R.id.item_tv_content), helper.layoutPosition)
            }

            // footer
            setLike(helper.getView(R.id.item_tv_like), item.like_num!!,
                    helper.adapterPosition, item.is_like == ApiConstants.TRUE)
            // collection_num and like_num are required to be non-null here, because the !!
            // operators throw otherwise. The payload branch falls back to 0 instead.
            setCollection(helper.getView(R.id.item_tv_collection), item.collection_num!!,
                    helper.adapterPosition, item.is_collect == ApiConstants.TRUE)
            // The comment count is set as text on every bind, and its listener opens comments
            // through mCommentClickListener.
            helper.getView<TextView>(R.id.item_tv_comment).text = item.comment_num.toString()
            setCommentClickListener(helper.getView(R.id.item_tv_comment), helper.adapterPosition)

        }
    }


    /**
     * Callback the host sets so it can handle comment taps. It receives the item and its adapter
     * position.
     */
    interface OnCommentClickListener {
        fun onCommentClick(item: FindBean?, position: Int)
    }

    /**
     * Null until setOnCommentClickListener is called, and comment taps do nothing until then.
     */
    private var mCommentClickListener: OnCommentClickListener? = null

    /**
     * 局部刷新
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: List<Any>) {
        // With no payload, the call falls back to the full bind, which ends in convert.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // Only the first payload is read, and it must be an Int such as TYPE_UPDATE or
            // TYPE_LIKE.
            val type = payloads[0] as Int
            if (type == TYPE_UPDATE) {
                // Missing counts show as 0 here, unlike the single-type branch, which requires
                // them to be non-null.
                setLike(holder.getView(R.id.item_tv_like), getItem(position)?.like_num ?: 0,
                        position, getItem(position)?.is_like == ApiConstants.TRUE)
                setCollection(holder.getView(R.id.item_tv_collection), getItem(position)?.collection_num ?: 0,
                        position, getItem(position)?.is_collect == ApiConstants.TRUE)
                setFollow(holder.getView(R.id.item_tv_follow), getItem(position)?.shopInfo?.is_look == ApiConstants.TRUE)
                holder.getView<TextView>(R.id.item_tv_comment).text = data[position].comment_num.toString()
            } else {
                // A single-type payload redraws only the button that changed. After that, like and
                // collect are made clickable again.
                if (type == TYPE_COLLECTION) {
                    setCollection(holder.getView(R.id.item_tv_collection), getItem(position)?.collection_num!!,
                            position, getItem(position)?.is_collect == ApiConstants.TRUE)
                } else if (type == TYPE_LIKE) {
                    setLike(holder.getView(R.id.item_tv_like), getItem(position)?.like_num!!,
                            position, getItem(position)?.is_like == ApiConstants.TRUE)
                } else if (type == TYPE_FOLLOW) {
                    setFollow(holder.getView(R.id.item_tv_follow), getItem(position)?.shopInfo?.is_look == ApiConstants.TRUE)
                }
                holder.getView<TextView>(R.id.item_tv_like).isClickable = true
                holder.getView<TextView>(R.id.item_tv_collection).isClickable = true
            }
        }
    }

    /**
     * 点赞、评论、收藏 数据变化后局部刷新
     */
    fun notifyItemChange(id: Long, detailBean: FindDetailBean?) {
        // A null detail is ignored, so the list stays unchanged.
        if (detailBean == null) return
        // oldData keeps the current list reference, and newData is a new list holding the same
        // FindBean objects.
        val oldData = data
        // If no item has this id, position equals data.size, getOrNull returns null, and only the
        // follow sync below takes effect.
        val position = getItemPosition(id)
        val newData: MutableList<FindBean> = mutableListOf<FindBean>().apply {
            addAll(data)
        }
        val item = newData.getOrNull(position)
        if (item != null) {
            // This copies the detail screen's like, collect and comment state onto the matching
            // item.
            item.apply {
                is_like = detailBean.is_like()
                is_collect = detailBean.is_collect()
                like_num = detailBean.like_num
                collection_num = detailBean.collection_num
                comment_num = detailBean.comment_num
            }
        }
        // 同步关注数据
        setFollowData(detailBean.shop_id ?: 0, detailBean.is_look(), newData)
        // Follow state was synced above for every item with the detail's shop_id (0 if that is
        // null). The diff compares the two lists, the new list is installed with setNewData, and
        // then the diff updates are dispatched to this adapter.
        val diff = DiffUtil.calculateDiff(DiscoverRecyclerDiffUtil(oldData, newData), true)
        this.setNewData(newData)
        diff.dispatchUpdatesTo(this)
    }

    /**
     * 点赞、评论、收藏 数据变化后局部刷新
     */
    fun notifyItemChange(detailBean: LikeCommentCollectionBean?) {
        // Same flow as the other overload, but driven by a LikeCommentCollectionBean. It does not
        // sync follow state.
        if (detailBean == null) return
        val oldData = data
        val position = getItemPosition(detailBean.id)

        val newData: MutableList<FindBean> = mutableListOf<FindBean>().apply {
            addAll(data)
        }
        val item = newData.getOrNull(position)
        if (item != null) {
            item.apply {
                is_like = detailBean.is_like
                is_collect = detailBean.is_collect
                like_num = detailBean.like_num
                // The source field collect_num maps onto collection_num.
                collection_num = detailBean.collect_num
                comment_num = detailBean.comment_num
            }
        }
        val diff = DiffUtil.calculateDiff(DiscoverRecyclerDiffUtil(oldData, newData), true)
        this.setNewData(newData)
        diff.dispatchUpdatesTo(this)
    }

    /**
     * 关注店铺后数据变化
     */
    fun nofityFollowChange(shopId: Long, type: Int) {
        // Applies the follow state `type` to the shopInfo of every item whose shop_id equals
        // shopId, then diffs and installs the new list.
        val oldData = data
        val newData: MutableList<FindBean> = mutableListOf<FindBean>().apply {
            addAll(data)
        }
        for (item in newData) {
            if (item.shop_id != null && shopId == item.shop_id) {
                val userInfo = item.shopInfo
                userInfo?.set_look(type)
            }
        }
        val diff = DiffUtil.calculateDiff(DiscoverRecyclerDiffUtil(oldData, newData), true)
        this.setNewData(newData)
        diff.dispatchUpdatesTo(this)
    }

    /**
     * Returns the index of the first item whose id matches, or data.size when none does. For ids
     * [5, 7, 9], id 7 gives 1 and id 4 gives 3.
     */
    fun getItemPosition(id: Long): Int {
        var position = 0
        data.let {
            it.forEach {
                if (it.id != null && it.id == id) {
                    return position
                }
                position++
            }
        }
        return position
    }

    /**
     * 关注/取关  同步数据
     */
    fun setFollowData(shopId: Long, isLook: Int, dataList: List<FindBean>) {
        // Sets is_look on the shopInfo of every item in dataList that belongs to shopId. Items
        // with a null shop_id or null shopInfo are skipped.
        for (item in dataList) {
            if (item.shop_id != null && shopId == item.shop_id) {
                val userInfo = item.shopInfo
                userInfo?.set_look(isLook)
            }
        }
    }

    // ------------------------------------------------------------------------------------------------------

    fun setOnCommentClickListener(listener: OnCommentClickListener?) {
        mCommentClickListener = listener
    }

    /**
     * Picks the yellow or gray collect icon, writes the count, and rebinds the click listener for
     * this position.
     */
    private fun setCollection(tv: TextView, num: Int, position: Int, isSelected: Boolean) {
        val drawable = if (isSelected) {
            MyApplication.getDrawableResource(R.mipmap.list_collected_yellow)
        } else {
            MyApplication.getDrawableResource(R.mipmap.collect_gray)
        }
        toggleBtnState(tv, drawable, num, isSelected)
        setCollectionClickListener(tv, position)
    }

    /**
     * Same as setCollection, but uses the like icons and the like request.
     */
    private fun setLike(tv: TextView, num: Int, position: Int, isLiked: Boolean) {
        val drawable = if (isLiked) {
            MyApplication.getDrawableResource(R.mipmap.list_like_yellow)
        } else {
            MyApplication.getDrawableResource(R.mipmap.zan_gray)
        }
        toggleBtnState(tv, drawable, num, isLiked)
        setLikeClickListener(tv, position)
    }

    /**
     * A followed shop gets the followed background and is then hidden. An unfollowed shop shows
     * "+关注". The button is made clickable again in both cases, which undoes the disabling done in
     * setFollowClickListener.
     */
    private fun setFollow(tv: TextView, isFollowed: Boolean) {
        val drawable = if (isFollowed) MyApplication.getDrawableResource(R.drawable.bg_list_followed)
        else MyApplication.getDrawableResource(R.drawable.bg_list_follow)
        tv.background = drawable
        tv.isClickable = true
        tv.text = if (isFollowed) "已关注" else "+关注"
        if (isFollowed) {
            tv.visibility = View.GONE
        } else {
            tv.visibility = View.VISIBLE
        }
    }

    // 切换控件状态
    private fun toggleBtnState(tv: TextView, drawable: Drawable, num: Int, isSelected: Boolean) {
        if (isSelected) {
            tv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        } else {
            tv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        }
        tv.text = num.toString()
    }

    // 收藏点击事件
    private fun setCollectionClickListener(tv: TextView, position: Int) {
        // The endpoint is chosen from the item's state at click time, so a tap toggles the state:
        // a collected item sends the uncollect request.
        tv.setOnClickListener {
            val url = if (getItem(position)?.is_collect == ApiConstants.TRUE) {
                "social/uncollectionFind"
            } else {
                "social/collectionFind"
            }
            // postData flips the local state only after the server confirms the request.
            postData(url, position, TYPE_COLLECTION)
        }
    }

    // 点赞点击事件
    private fun setLikeClickListener(tv: TextView, position: Int) {
        tv.setOnClickListener {
            val url = if (getItem(position)?.is_like == ApiConstants.TRUE) {
                "social/unlikeFind"
            } else {
                "social/likeFind"
            }
            postData(url, position, TYPE_LIKE)
        }
    }

    // 3- 关注
    private fun setFollowClickListener(tv: TextView, position: Int) {
        // For a shop item, the current is_look decides between follow and unfollow. Non-shop items
        // always send the follow request.
        tv.setOnClickListener {
            val url = if (getItem(position)?.is_shop == ApiConstants.TRUE) {
                if (getItem(position)?.shopInfo?.is_look == ApiConstants.TRUE) {
                    // 取关
                    "social/unlookShop"
                } else {
                    "social/lookShop"
                }
            } else {
                "social/lookShop"
            }
            // The button is disabled while the request runs. setFollow enables it again when the
            // row is rebound on failure or refresh.
            tv.isClickable = false
            // Throws NullPointerException when the item has no shop_id.
            followShop(getItem(position)?.shop_id ?: throw NullPointerException(), position, url)
        }
    }

    // 评论点击事件
    private fun setCommentClickListener(tv: TextView, position: Int) {
        tv.setOnClickListener {
            // data[position] reads the item at the position captured at bind time.
            mCommentClickListener?.onCommentClick(data[position], position)
        }
    }

    /**
     * 发现 相关操作: 收藏 1  点赞 2
     */
    private fun postData(url: String, position: Int, type: Int) {
        // Users who are not logged in get a toast, and no request is sent.
        val activity = MyApplication.isUserLogin()
        if (!activity) {
            ToastUtil.show(R.string.login_first)
            return
        }
        // sign is computed last, from the param itself, so that user_id and find_id are already
        // set when it runs.
        val param = CollectionFindParam().apply {
            user_id = MyApplication.getLoginUserId()
            find_id = data[position].id
            sign = CommonUtils.getMapParams(this)
        }
        OkHttpUtils.buildRetrofit().create(ApiService.Common::class.java)
                .postData(url, CommonUtils.getPostMap(param))
                .enqueue(object : Callback<ApiResult<Any>> {
                    // Shows the error text only when the throwable has a non-empty message.
                    // Otherwise the failure gives no feedback.
                    override fun onFailure(call: Call<ApiResult<Any>>?, t: Throwable?) {
                        if (t != null && !TextUtils.isEmpty(t.message)) ToastUtil.show(t.message ?: throw NullPointerException())
                    }

                    override fun onResponse(call: Call<ApiResult<Any>>?, response: Response<ApiResult<Any>>?) {
                        // The body, which may be null, goes to OkhttpResultHandler.Handle together
                        // with the listener below.
                        OkhttpResultHandler.Handle(response?.body(), object : OnHandleListener<ApiResult<Any>> {
                            override fun onSuccess(result: ApiResult<Any>) {
                                // The list may have changed while the request was running, so
                                // positions past the end are ignored.
                                if (position < data.size) {
                                    if (type == TYPE_COLLECTION) {
                                        // Toggles the local count and flag. For example,
                                        // collection_num 4 with is_collect TRUE becomes 3 and 0,
                                        // and 4 with FALSE becomes 5 and 1.
                                        val num: Int = data[position].collection_num!!
                                        if (data[position].is_collect == ApiConstants.TRUE) {
                                            data.get(position).apply {
                                                collection_num = num - 1
                                                is_collect = 0
                                            }
                                            ToastUtil.show(R.string.uncollected_succeed)
                                        } else {
                                            data.get(position).apply {
                                                collection_num = num + 1
                                                is_collect = 1
                                            }
                                            ToastUtil.show(R.string.collected_succeed)
                                        }
                                        // The TYPE_COLLECTION payload routes this refresh to the
                                        // partial branch of onBindViewHolder, which redraws only
                                        // the collect button.
                                        this@DiscoveryRecyclerAdapter.notifyItemChanged(position, TYPE_COLLECTION)
                                    } else {
                                        // Any type other than TYPE_COLLECTION is treated as a
                                        // like, and like_num is toggled the same way.
                                        val num: Int = data[position].like_num!!
                                        if (data[position].is_like == ApiConstants.TRUE) {
                                            data.get(position).apply {
                                                like_num = num - 1
                                                is_like = 0
                                            }
                                            ToastUtil.show(R.string.dislike_succeed)
                                        } else {
                                            data.get(position).apply {
                                                like_num = num + 1
                                                is_like = 1
                                            }
                                            ToastUtil.show(R.string.like_succeed)
                                        }
                                        this@DiscoveryRecyclerAdapter.notifyItemChanged(position, TYPE_LIKE)
                                    }
                                }
                            }

                            override fun onNetError() {
                                // Network errors give only a toast, and the local state is left
                                // unchanged.
                                ToastUtil.show("网络连接错误")
                            }

                            override fun onError(code: String, message: String) {
                                ToastUtil.show(message)
                            }

                            override fun onRequestFinish(isSuccess: Boolean) {}
                        })
                    }
                })
    }

    /**
     * Shows up to three columns. With 5 URLs the span count is 3, and with 2 URLs it is 2. A null
     * or empty list hides the grid.
     */
    private fun setImages(rv: RecyclerView, urlList: List<String>?, isShop: Boolean = false) {
        if (urlList != null && urlList.isNotEmpty()) {
            rv.visibility = View.VISIBLE
            val count = if (urlList.size > 3) 3 else urlList.size
            rv.layoutManager = GridLayoutManager(mContext, count, GridLayoutManager.VERTICAL, false)
            val imgAdapter = ItemImageRecyclerAdapter(R.layout.content_recycler_item_images, urlList)
            imgAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                    val dialog = ChatImgPreviewDialog(mContext)
                    // Opens a preview of the URL at the tapped position in the inner adapter.
                    dialog.show((adapter as ItemImageRecyclerAdapter).getItem(position))
                }
            }
            rv.adapter = imgAdapter
        } else {
            rv.visibility = View.GONE
        }
    }

    /**
     * Returns null for null or blank input. Otherwise it drops one trailing character if the
     * string ends with Constants.SEPARATOR, then splits on commas. For example, "a,b" becomes
     * ["a", "b"], and "a" becomes ["a"].
     */
    private fun getImageList(urls: String?): List<String>? {
        if (urls == null || urls.isBlank()) {
            return null
        }
        var urlList = urls
        if (urlList.endsWith(Constants.SEPARATOR)) {
            urlList = urlList.substring(0, urlList.length - 1)
        }
        return if (urlList.contains(",")) {
            urlList.split(",").toMutableList<String>()
        } else {
            mutableListOf(urlList)
        }
    }

    /**
     * 关注/取关
     *
     * @param shopId
     * @param position
     * @param url
     */
    private fun followShop(shopId: Long, position: Int, url: String) {
        // Unlike postData, a logged-out user is sent to LoginActivity instead of seeing a toast.
        val isLogin = MyApplication.isUserLogin()
        if (!isLogin) {
            mContext.startActivity(Intent(mContext, LoginActivity::class.java))
            return
        }
        val param = LookParam().apply {
            user_id = MyApplication.getLoginUserId()
            shop_id = shopId
            sign = CommonUtils.getMapParams(this)
        }
        OkHttpUtils.buildRetrofit().create(ApiService.Common::class.java)
                .postData(url, CommonUtils.getPostMap(param))
                .enqueue(object : Callback<ApiResult<Any>> {
                    override fun onFailure(call: Call<ApiResult<Any>>?, t: Throwable?) {
                        // Rebinding with TYPE_FOLLOW runs setFollow, which makes the disabled
                        // button clickable again and shows the unchanged state.
                        notifyItemChanged(position, TYPE_FOLLOW)
                        ToastUtil.show(R.string.followed_failed)
                    }

                    override fun onResponse(call: Call<ApiResult<Any>>?, response: Response<ApiResult<Any>>?) {
                        OkhttpResultHandler.Handle(response?.body(), object : OnHandleListener<ApiResult<Any>> {
                            override fun onSuccess(result: ApiResult<Any>) {
                                ToastUtil.show(R.string.followed_succeed)
                                // The item is read by the position captured at click time. If
                                // nothing is there, only the toast is shown.
                                val item = getItem(position)
                                if (item != null) {
                                    // 关注/取关 改变当前item数据
                                    item.shopInfo?.also {
                                        val oldData = data
                                        val newData: MutableList<FindBean> = mutableListOf<FindBean>().apply {
                                            addAll(data)
                                        }
                                        // The diff is calculated here, before setFollowData
                                        // changes the shared FindBean objects in newData.
                                        val followData = DiffUtil.calculateDiff(DiscoverRecyclerDiffUtil(oldData, newData), true)
                                        // 如果是点击的关注
                                        if (it.is_look != ApiConstants.TRUE) {
                                            setFollowData(getItem(position)?.shop_id ?: 0, 1, newData)
                                        } else {
                                            setFollowData(getItem(position)?.shop_id ?: 0, 0, newData)
                                        }
                                        // Installs the copied list and then dispatches the earlier
                                        // diff to this adapter.
                                        this@DiscoveryRecyclerAdapter.setNewData(newData)
                                        followData.dispatchUpdatesTo(this@DiscoveryRecyclerAdapter)
                                    }
                                }
                            }

                            override fun onNetError() {
                                // On a network or server error, the row is rebound so the follow
                                // button becomes clickable again, and a toast reports the failure.
                                this@DiscoveryRecyclerAdapter.notifyItemChanged(position, TYPE_FOLLOW)
                                ToastUtil.show(R.string.followed_failed)
                            }

                            override fun onError(code: String, message: String) {
                                this@DiscoveryRecyclerAdapter.notifyItemChanged(position, TYPE_FOLLOW)
                                ToastUtil.show(message)
                            }

                            override fun onRequestFinish(isSuccess: Boolean) {}
                        })
                    }
                })
    }

}
