/*
 * Binds a list of published social posts into recycler rows and sends the like, collect, follow
 * and delete requests those rows trigger. convert resets each recycled row, then fills in the
 * author, text, topic and counts, and then either a discovery title or media. The buttons it wires
 * call postData, followUser or delMyPublish. Each of these posts a signed parameter map through
 * Retrofit and, on success, changes the adapter's data list and notifies the affected rows. The
 * two notifyItemChange overloads let other screens push new counts for a post by its id. They and
 * the follow handler install a copied list and dispatch a DiffUtil result.
 */
package com.ds.taitiao.adapter.mine

import android.content.Intent
import android.graphics.drawable.Drawable
import android.support.v7.util.DiffUtil
import android.support.v7.widget.CardView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ds.taitiao.GlideApp
import com.ds.taitiao.R
import com.ds.taitiao.activity.home.TaipinDetailActivity
import com.ds.taitiao.activity.login.LoginActivity
import com.ds.taitiao.activity.mytiao.DiscoveryDetailActivity
import com.ds.taitiao.adapter.mtiao.ItemImageRecyclerAdapter
import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.bean.mine.MyPublishBean
import com.ds.taitiao.bean.mytiao.FindInfoBean
import com.ds.taitiao.bean.mytiao.GoodsListBean
import com.ds.taitiao.bean.mytiao.LikeCommentCollectionBean
import com.ds.taitiao.bean.mytiao.SocialBean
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
import com.ds.taitiao.param.user.AttentionParam
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.util.MyPublishRecyclerDiffUtil
import com.ds.taitiao.util.OkHttpUtils
import com.ds.taitiao.util.OkhttpResultHandler
import com.ds.taitiao.util.ToastUtil
import com.makeramen.roundedimageview.RoundedImageView

import java.io.Serializable

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * All rows use one layout. Every handler below reads and changes the base adapter's list, reached
 * as data or mData.
 */
open class MyPublishRecyclerAdapter(dataList: List<MyPublishBean>) : BaseQuickAdapter<MyPublishBean, BaseViewHolder>(R.layout.content_recycler_my_social, dataList) {

    /**
     * Passed to postData as the request type, and used as the notifyItemChanged payload when a
     * collect toggle succeeds. TYPE_LIKE plays the same role for likes.
     */
    val TYPE_COLLECTION = 1        //收藏
    val TYPE_LIKE = 2        //点赞
     /**
      * Starts at -1. It then holds the is_look of the last bound row by another user, or the value
      * written by the last follow update.
      */
     var isFollowed: Int = -1

    override fun convert(helper: BaseViewHolder, item: MyPublishBean?) {

        //item_layout_img
            helper.getView<FrameLayout>(R.id.item_layout_img)?.let { it ->
            it.visibility = View.GONE
                // Tapping the image area behaves like tapping the whole row.
                it.setOnClickListener { helper.itemView.callOnClick() }
        }

        // Rows are recycled, so every optional view is hidden first. Without this, a text-only
        // post could show the images or video left over from an earlier post.
        helper.getView<ImageView>(R.id.item_iv_video).visibility = View.GONE
        helper.getView<RecyclerView>(R.id.item_rv_images).visibility = View.GONE
        helper.getView<LinearLayout>(R.id.item_layout_good).visibility = View.GONE
        helper.getView<TextView>(R.id.item_tv_sub_content).visibility = View.GONE
        helper.getView<TextView>(R.id.item_tv_content).visibility = View.GONE
        //关注
        val followTv = helper.getView<TextView>(R.id.item_tv_follow)
        followTv.visibility = View.GONE

        // A null item leaves the row in this reset state.
        item?.let {
            //头像
            GlideApp.with(helper.getView<View>(R.id.item_iv_portrait)).load(it.protrait).asAvatar().into(helper.getView<ImageView>(R.id.item_iv_portrait))
            //昵称
            helper.getView<TextView>(R.id.item_tv_name).text = it.nick_name ?: ""
            //时间
            helper.getView<TextView>(R.id.item_tv_date).text = CommonUtils.timeStamp2Date(it.add_time, "yyyy-MM-dd")
            // 是否要显示  关注的按钮
            if (MyApplication.getLoginUserId() != it.user_id) {
                // The follow button appears only on posts by someone other than the logged-in
                // user.
                followTv.visibility = View.VISIBLE
                // 0 ：未关注 1：已关注
                val isFollowd = it.is_look == ApiConstants.TRUE
                // Overwritten on each such bind, so after a scroll it reflects whichever row was
                // bound last.
                isFollowed = it.is_look
                if (isFollowd) {
                    followTv.text = "已关注"
                } else {
                    followTv.text = "+关注"
                }
                // Passes the author id and the holder's position at bind time, which followUser
                // uses to read the current follow state.
                followTv.setOnClickListener {
                    followUser(item?.user_id!!, helper.adapterPosition)
                }
            }

            //文字
            if (!TextUtils.isEmpty(it.content)) {
                // Text is shown only when non-empty, so empty content leaves the view hidden.
                val contentTv = helper.getView<TextView>(R.id.item_tv_content)
                contentTv.text = it.content
                contentTv.visibility = View.VISIBLE
            }
            // 地址
             helper.getView<TextView>(R.id.item_tv_city).text = it.address ?: ""
            //删除
            val tvDel = helper.getView<TextView>(R.id.item_tv_del)
            //只有是自己的状态才能删除
            if (MyApplication.getLoginUserId() == it.user_id) {
                // On the user's own post, this button is a delete action with a trash icon.
                tvDel.setCompoundDrawablesWithIntrinsicBounds(MyApplication.getDrawableResource(R.mipmap.ic_del_gray), null, null, null)
                tvDel.text = "删除"
                tvDel.setOnClickListener {
                    if (mData != null) {
                        // Deletion waits for confirmation in a dialog. The id is read when OK is
                        // pressed, from the holder's position at that moment, and a null id is
                        // sent as 0.
                        DeleteDialog(mContext).setMessage("是否删除动态？").
                                setListener(object : DeleteDialog.OptionClickListener {
                                    override fun onOk() {
                                        delMyPublish(mData[helper.adapterPosition].id ?: 0, helper.adapterPosition)
                                    }
                                }).show()
                    }
                }
            } else {
                // On other users' posts, the same view becomes the collect button, showing the
                // collect count.
                tvDel.setCompoundDrawablesWithIntrinsicBounds(MyApplication.getDrawableResource(R.mipmap.collect_gray), null, null, null)
                // This placeholder is replaced right away by setCollection, which writes
                // collection_num.
                tvDel.text = "0"
                setCollection(tvDel, it.collection_num, helper.adapterPosition, it.is_collect == ApiConstants.TRUE)
                setCollectionClickListener(tvDel, helper.adapterPosition)
            }

            //话题
            if (it.tag != null) {
                val topicTv = helper.getView<TextView>(R.id.item_tv_topic)
                // A bare tag is wrapped in hashes, so "travel" shows as "#travel#". A tag that
                // already contains "#" is shown as it is.
                topicTv.text = if (it.tag!!.contains("#")) it.tag else "#${it.tag}#"
            } else {
                helper.getView<TextView>(R.id.item_tv_topic).text = ""
            }
            //评论
            val commentTv = helper.getView<TextView>(R.id.item_tv_comment)
            commentTv.text = it.comment_num.toString()
            // Registers the comment count as a child click, so it reaches the adapter's item-child
            // click listener and not the row click.
            helper.addOnClickListener(R.id.item_tv_comment)
            //赞
            val liketv = helper.getView<TextView>(R.id.item_tv_like)
            // Draws the like icon and count and wires the like toggle.
            setLike(liketv, it.like_num, helper.adapterPosition, it.is_like == ApiConstants.TRUE)

            //发现商品资讯
            setDiscoveryData(helper, it.findInfo)

            //普通信息
            if (it.findInfo == null) {
                // Only posts without discovery info show media. Discovery posts show their title
                // and nothing more.
                helper.getView<TextView>(R.id.item_tv_sub_content).visibility = View.GONE
                setNormalData(helper, it)
            }

        }
    }

    //局部更新喜欢，收藏，评论
    fun notifyItemChange(id: Long, detailBean: SocialBean?) {
        // A null detail is ignored and the list stays as it is.
        if (detailBean == null) {
            return
        }
        val newData = ArrayList<MyPublishBean>()
        newData.addAll(data)
        var itemPosition = getItemPosition(id)
        // getItemPosition returns data.size when the id is absent, so this returns without
        // changing anything.
        if (itemPosition >= newData.size) return
        val item = newData[itemPosition]
        if (item != null) {
            item.is_like = detailBean.is_like
            item.is_collect = detailBean.is_collect
            item.like_num = detailBean.like_num
            item.collection_num = detailBean.collection_num
            // After the counts are copied, the author's follow state is also applied to every row
            // by that author in the copy.
            item.comment_num = detailBean.comment_num
        }

        // 检查关注的状态
        setFollowData(newData[itemPosition]?.user_id ?: 0, detailBean.is_look, newData)

        // The diff between the current list and the copy is computed before the copy is installed.
        // Dispatching it afterwards notifies only the rows it reports as changed.
        val result = DiffUtil.calculateDiff(MyPublishRecyclerDiffUtil(data, newData), true)
        setNewData(newData)
        result.dispatchUpdatesTo(this@MyPublishRecyclerAdapter)
    }

    /**
     * Does the same as the SocialBean overload, but for a LikeCommentCollectionBean. It leaves
     * follow state untouched.
     */
    fun notifyItemChange(item: LikeCommentCollectionBean?) {
        if (item == null) {
            return
        }
        val id = item.id
        var itemPosition = getItemPosition(id)
        val newData = ArrayList<MyPublishBean>()
        newData.addAll(data)
        if (itemPosition >= newData.size) return
        var localItem = newData[itemPosition]
        if (localItem != null) {
            localItem.is_like = item.is_like
            localItem.is_collect = item.is_collect
            localItem.like_num = item.like_num
            // The source field is named collect_num, while the row field is collection_num.
            localItem.collection_num = item.collect_num
            localItem.comment_num = item.comment_num
        }
        val result = DiffUtil.calculateDiff(MyPublishRecyclerDiffUtil(data, newData), true)
        setNewData(newData)
        result.dispatchUpdatesTo(this@MyPublishRecyclerAdapter)
    }

    /**
     * Linear scan for the first row whose id matches. If none matches, it returns data.size, for
     * example 3 for a three-item list. Callers treat any value of data.size or more as "not
     * found".
     */
    fun getItemPosition(id: Long): Int {
        var index = 0
        data.forEach {
            if (it.id != null && it.id == id) {
                return index
            }
            index++
        }
        return index
    }

    /**
     * Returns the first row with this id, or null. Calls that pass an Int position do not reach
     * this method, since Kotlin does not widen Int to Long. They resolve to the base adapter's
     * lookup by position.
     */
    fun getItem(id: Long): MyPublishBean? {
        if (mData != null) {
            for(recommend in mData){
                if (recommend.id == id) return recommend
            }
        }
        return null
    }

    /**
     * Picks the endpoint from the row's current is_collect: the uncollect path when it equals
     * ApiConstants.HAVE_MORE, and the collect path otherwise.
     */
    protected fun setCollectionClickListener(tv: TextView, position: Int) {
        tv.setOnClickListener {
            postData(if (getItem(position)?.is_collect == ApiConstants.HAVE_MORE)
                "social/unCollectionPublish" else "social/collectionPublish", position, TYPE_COLLECTION)
            // Disabling the view blocks repeat taps while the request runs. The button becomes
            // clickable again when the row is rebound, because setOnClickListener makes a view
            // clickable.
            it.isClickable = false
        }
    }

    // 删除自己的动态
    fun delMyPublish(publishId: Long, position: Int){
        // The request carries the logged-in user and the post id.
        val delMyPublishParam = DelMyPublishParam()
        delMyPublishParam.user_id = MyApplication.getLoginUserId()
        delMyPublishParam.publish_id = publishId
        // sign is computed from the param object, so it must be set after the other fields.
        delMyPublishParam.sign = CommonUtils.getMapParams(delMyPublishParam)

        val apiService = OkHttpUtils.buildRetrofit().create(ApiService.Common::class.java)
        val paramMap = CommonUtils.getPostMap(delMyPublishParam)
        // The call runs asynchronously. Its callbacks come back on Retrofit's callback executor.
        apiService.postData("user/delMyPublish", paramMap).enqueue(object : Callback<ApiResult<Any>> {
            override fun onFailure(call: Call<ApiResult<Any>>?, t: Throwable?) {
                // A transport failure only shows a toast, and the row stays in the list.
                ToastUtil.show("删除失败")
            }
            override fun onResponse(call: Call<ApiResult<Any>>?, response: Response<ApiResult<Any>>?) {
                OkhttpResultHandler.Handle(response?.body(),object : OnHandleListener<ApiResult<Any>> {
                    override fun onSuccess(result: ApiResult<Any>) {
                        ToastUtil.show("删除成功")
                        // The row is removed only after the server confirms the delete. It is
                        // found again by id, since rows may have moved while the request ran.
                        val index = getItemPosition(publishId)
                        if (index < data.size) notifyItemRemovedAt(index)
                    }
                    // A network error reported by the result handler leaves the list and the UI
                    // unchanged.
                    override fun onNetError() {
                    }
                    override fun onError(code: String, message: String) {
                        // The server's error message is shown as it is.
                        ToastUtil.show(message)
                    }
                    override fun onRequestFinish(isSuccess: Boolean) {
                    }
                })


            }
        })
    }

    /**
     * 设置发现相关信息
     */
    private fun setDiscoveryData(helper: BaseViewHolder, findBean: FindInfoBean?) {
        // Without discovery info, the subtitle stays hidden from the reset in convert.
        if (findBean == null) {
            return
        }
        helper.getView<TextView>(R.id.item_tv_sub_content).visibility = View.VISIBLE
        //标题
        helper.getView<TextView>(R.id.item_tv_sub_content).text = findBean.title
        helper.getView<TextView>(R.id.item_tv_sub_content).setOnClickListener {
            if (mContext != null) {
                var intent = Intent(mContext, DiscoveryDetailActivity::class.java)
                // The discovery id is passed as a Serializable extra under
                // Constants.INTENT_EXTRA_ID to the discovery detail screen.
                intent.putExtra(Constants.INTENT_EXTRA_ID, findBean.id as Serializable)
                mContext.startActivity(intent)
            }

        }
    }

    /**
     * 设置商品相关信息
     */
    private fun setGoodInfo(helper: BaseViewHolder, goodBean: GoodsListBean?) {
        // A null goods bean leaves the goods block hidden.
        if (goodBean == null) {
            return
        }
        // Shows the goods block with its picture, name and price. For example, money 12.5 is shown
        // as "￥12.5".
        helper.getView<LinearLayout>(R.id.item_layout_good).visibility = View.VISIBLE
        // 图片
        GlideApp.with(helper.getView<RoundedImageView>(R.id.item_iv_good)).load(goodBean.preview_pic_url).into(helper.getView<ImageView>(R.id.item_iv_good))
        //标题
        helper.getView<TextView>(R.id.tv_good_title).text = goodBean.goods_name
        //价格
        helper.getView<TextView>(R.id.tv_good_price).text = "￥" + goodBean.money
        // 点击 商品的视图
        helper.getView<LinearLayout>(R.id.item_layout_good).setOnClickListener {
            val intent = Intent(mContext, TaipinDetailActivity::class.java)
            // Tapping opens the goods detail screen with the goods id under the "data_id" extra.
            intent.putExtra("data_id", goodBean.id)
            mContext.startActivity(intent)
        }
    }

    /**
     * 设置普通相关信息
     */
    private fun setNormalData(helper: BaseViewHolder, item: MyPublishBean?) {
        // A video takes precedence over images. If there is no video and no image list, no media
        // is shown.
        if (item == null) {
            return
        }
        // For a video, only its cover picture and a play icon are drawn in the single-image frame.
        if (item.video_url != null && item.video_url!!.length > 0) {
            helper.getView<FrameLayout>(R.id.item_layout_img).visibility = View.VISIBLE
            //图片
            GlideApp.with(helper.getView<ImageView>(R.id.item_rv_img)).load(item.video_pic).imageLoading().into(helper.getView<ImageView>(R.id.item_rv_img))

            // 视频的播放按钮
            helper.getView<ImageView>(R.id.item_iv_video).visibility = View.VISIBLE
        } else if (getImageList(item.pic_urls) != null) {
            // getImageList returns null for a blank string and otherwise at least one entry, so
            // index 0 below always exists.
            var imgList = getImageList(item.pic_urls)!!
            // 图片
            if (imgList.size > 1) {
                // Two or more images go into the grid.
                helper.getView<RecyclerView>(R.id.item_rv_images).visibility = View.VISIBLE
                setImages(helper.getView(R.id.item_rv_images), getImageList(item.pic_urls))
            } else {
                // A single image goes into the frame instead of the grid.
                var realUrl = getImageList(item.pic_urls)!![0]
                GlideApp.with(mContext).load(realUrl).imageLoading().into(helper.getView<ImageView>(R.id.item_rv_img))
                helper.getView<FrameLayout>(R.id.item_layout_img)?.let {
                    it.visibility = View.VISIBLE
                    // Tapping the single image opens a preview of that one URL.
                    it.setOnClickListener {
                        ImagesPreviewDialog(mContext).show(realUrl)
                    }
                }

            }
        }
    }

    protected fun setCollection(tv: TextView, num: Int, position: Int, isCollected: Boolean) {
        // The icon is yellow when collected and gray otherwise. The drawable and the count are
        // applied by toggleBtnState.
        var drawable = MyApplication.getDrawableResource(if (isCollected) R.mipmap.list_collected_yellow else R.mipmap.collect_gray)
        toggleBtnState(tv, drawable, num, isCollected)
        // Wires the collect toggle for this row's position.
        setCollectionClickListener(tv, position)
    }

    private fun setLike(tv: TextView, num: Int?, position: Int, isLiked: Boolean) {
        // Does the same as setCollection, for likes, and wires the like toggle.
        val drawable = MyApplication.getDrawableResource(if (isLiked) R.mipmap.list_like_yellow else R.mipmap.zan_gray)
        toggleBtnState(tv, drawable, num, isLiked)
        setLikeClickListener(tv, position)
    }

    // 更新是否关注
    private  fun setFollowData(userId: Long, isLook: Int, dataList: List<MyPublishBean>) {
        // Follow state belongs to the author, not the post. Every row by the user gets the new
        // is_look, so all their posts show the same label.
        dataList.forEach {
            if (it.user_id != null && it.user_id == userId) {
                it?.is_look = isLook
            }
        }
        // Also records the new state in isFollowed.
        isFollowed = isLook
    }

    private fun setLikeClickListener(tv: TextView, position: Int) {
        tv.setOnClickListener {
            // Unlikes when the row's is_like equals ApiConstants.TRUE, and likes otherwise.
            postData(if (getItem(position)?.is_like == ApiConstants.TRUE) "social/unLikePublish" else "social/likePublish", position, TYPE_LIKE)
            it.isClickable = false
        }
    }

    /**
     * Both branches set the same left drawable. The chosen icon is already in drawable, and the
     * text becomes the count.
     */
    private fun toggleBtnState(tv: TextView, drawable: Drawable, num: Int?, isSelected: Boolean) {
        if (isSelected) {
            tv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        } else {
            tv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        }
        tv.text = num.toString()
    }

    // 数据请求，收藏和喜欢
    private fun postData(url: String, position: Int, type: Int) {
        // target is taken from the position at tap time. The callbacks use this object, not the
        // position.
        val collectionSocialParam = CollectionSocialParam()
        collectionSocialParam.user_id = MyApplication.getLoginUserId()
        val target = getItem(position)
        // The id is forced non-null here, so the row found at this position must carry an id.
        collectionSocialParam.publish_id = target?.id!!
        collectionSocialParam.sign = CommonUtils.getMapParams(collectionSocialParam)
        val apiService = OkHttpUtils.buildRetrofit().create(ApiService.Common::class.java)
        val paramMap = CommonUtils.getPostMap(collectionSocialParam)
        apiService.postData(url, paramMap).enqueue(object : Callback<ApiResult<Any>> {
            override fun onResponse(call: Call<ApiResult<Any>>?, response: Response<ApiResult<Any>>?) {
                OkhttpResultHandler.Handle(response?.body(), object : OnHandleListener<ApiResult<Any>> {

                    // The toast text comes from the state as it was before the flip.
                    override fun onSuccess(result: ApiResult<Any>) {
                        // On success the counts change locally by one instead of being reloaded.
                        // For example, collection_num 5 on a collected post becomes 4, and
                        // is_collect becomes 0.
                        // The row is found again by its item, since rows may have moved while the
                        // request ran.
                        val position = data.indexOf(target)
                        // A row removed while the request ran is skipped.
                        if (position < 0) {
                            return
                        }
                        if (type == TYPE_COLLECTION) {
                            var collection = data[position].collection_num
                            if (data[position].is_collect == ApiConstants.TRUE) {
                                data[position].collection_num = collection - 1
                                data[position].is_collect = 0
                                ToastUtil.show(R.string.uncollected_succeed)
                            } else {
                                data[position].collection_num = collection + 1
                                data[position].is_collect = 1
                                ToastUtil.show(R.string.collected_succeed)
                            }
                            // Passing the type as payload marks this as a partial change of the
                            // row.
                            notifyItemChanged(position, TYPE_COLLECTION)
                        } else {
                            var likeNum = data[position].like_num
                            if (data[position].is_like == ApiConstants.TRUE) {
                                data[position].like_num = likeNum - 1
                                data[position].is_like = 0
                                ToastUtil.show(R.string.dislike_succeed)
                            } else {
                                data[position].like_num = likeNum + 1
                                data[position].is_like = 1
                                ToastUtil.show(R.string.like_succeed)
                            }
                            notifyItemChanged(position, TYPE_LIKE)
                        }
                    }

                    // The row is bound again so the button it disabled becomes clickable. Its
                    // state is unchanged, because nothing was flipped.
                    override fun onNetError() {
                        ToastUtil.show("网络连接错误")
                        rebindItem(target)
                    }

                    // The server message is shown first. A failure toast for the attempted action
                    // follows.
                    override fun onError(code: String, message: String) {
                        ToastUtil.show(message)
                        rebindItem(target)
                        // The state was not flipped, so a collected target means the uncollect
                        // attempt failed.
                        if (type == TYPE_COLLECTION) {
                            if (target?.is_collect == ApiConstants.TRUE) {
                                ToastUtil.show(R.string.uncollected_failed)
                            } else {
                                ToastUtil.show(R.string.collected_failed)
                            }
                        } else {
                            if (target?.is_like == ApiConstants.TRUE) {
                                ToastUtil.show(R.string.dislike_failed)
                            } else {
                                ToastUtil.show(R.string.like_failed)
                            }
                        }
                    }

                    override fun onRequestFinish(isSuccess: Boolean) {

                    }

                })
            }

            // A transport failure also falls back to rebinding the unchanged row.
            override fun onFailure(call: Call<ApiResult<Any>>?, t: Throwable?) {
                // A toast is shown only when the failure has a message. The row is bound again,
                // which makes the button clickable.
                if (t != null && !TextUtils.isEmpty(t.message)) {
                    ToastUtil.show(t.message!!)
                }
                rebindItem(target)
            }
        })
    }

    /**
     * Finds the row by the item itself. Nothing happens if the item is no longer in the list.
     */
    private fun rebindItem(item: MyPublishBean?) {
        val index = data.indexOf(item)
        if (index >= 0) notifyItemChanged(index)
    }

    /**
     * 将图片上传地址切割成列表
     */
    private fun getImageList(urls: String?): List<String>? {
        // Returns null for a null or blank string. No empty list is ever returned.
        var imageUrlList: List<String>? = null
        if (!urls.isNullOrBlank()) {
            var imgUrl = urls!!
            // One trailing separator is dropped first, so the split does not produce an empty last
            // entry.
            if (imgUrl.endsWith(Constants.SEPARATOR)) {
                imgUrl = imgUrl.substring(0, imgUrl.length - 1)
            }
            // Splitting yields one entry per URL. A string with no separator becomes a one-item
            // list.
            if (imgUrl.contains(Constants.SEPARATOR)) {
                imageUrlList = imgUrl.split(Constants.SEPARATOR).toMutableList()
            } else {
                imageUrlList = arrayListOf(imgUrl)
            }
        }
        return imageUrlList
    }

    /**
     * 填充图片
     */
    private fun setImages(rv: RecyclerView, urlList: List<String>?) {
        // Hides the grid when there is nothing to show.
        if (urlList == null || urlList.isEmpty()) {
            rv.visibility = View.GONE
            return
        }
        rv.visibility = View.VISIBLE
        // Three columns, scrolling vertically. For example, five images fill two rows.
        rv.layoutManager = GridLayoutManager(mContext, 3,LinearLayoutManager.VERTICAL,false)
        // A new image adapter is built on each bind. Its click opens a preview of the full list at
        // the tapped index.
        val adapter = ItemImageRecyclerAdapter(R.layout.content_recycler_item_images, urlList)
        adapter.setOnItemClickListener { _, _, position ->
            ImagesPreviewDialog(mContext).show(urlList, position)
        }
        rv.adapter = adapter
    }


    /**
     * Sets up the inline video player in its card when the post has a video, and hides the card
     * otherwise.
     */
    private fun setPlayer(holder: BaseViewHolder, item: MyPublishBean) {
        val player = holder.getView<CoverVideoView>(R.id.item_iv_player)
        if (item.video_url != null && !item.video_url.isNullOrEmpty()) {
            holder.getView<CardView>(R.id.item_player_card).visibility = View.VISIBLE
            // The title passed here is hidden on the next line.
            player.setUpLazy(item?.video_url, true, null, null, "这是title")
            //隐藏title
            player.getTitleTextView().setVisibility(View.GONE)
            //隐藏返回键
            player.getBackButton().setVisibility(View.GONE)
            //设置全屏按键功能
            player.getFullscreenButton().setOnClickListener {
                // The fullscreen button opens the player in a fullscreen window.
                holder.getView<CoverVideoView>(R.id.item_iv_player).startWindowFullscreen(mContext, false, true)
            }
            //防止错位设置
            player.playTag = BaseQuickAdapter.TAG
            // Configures fullscreen sizing, audio focus release, the fullscreen animation and
            // touch handling. The cover is loaded with a placeholder.
            player.setAutoFullWithSize(true)
            //音频焦点冲突时是否释放
            player.setReleaseWhenLossAudio(false)
            //全屏动画
            player.setShowFullAnimation(true)
            //小屏时不触摸滑动
            player.setIsTouchWiget(false)
            player.loadCoverImage(item?.video_pic, R.mipmap.place_holder)
        } else {
            holder.getView<CardView>(R.id.item_player_card).visibility = View.GONE
        }
    }

    fun notifyItemRemovedAt(position: Int){
        // Removes the row from data first, so the removal notice matches the list's new size.
        delData(position)
        notifyItemRemoved(position)
        // Rows after the removed one are rebound. Their listeners captured positions at bind time,
        // and this refreshes them.
        notifyItemRangeChanged(position, itemCount - position)
    }

    /**
     * Takes the id of the row at position. It then removes the first entry that matches, and stops
     * there.
     */
    private fun delData(position: Int) {
        val it = data.iterator()
        while (it.hasNext()) {
            val ba = data[position].id
            val next = it.next()
            if (ba === next.id) {
                it.remove()
                break
            }
        }
    }

    private fun followUser(userId: Long, position: Int) {
        // A guest is sent to the login screen and no request is made.
        if (!MyApplication.isUserLogin()) {
            mContext.startActivity(Intent(mContext, LoginActivity::class.java))
            return
        }
        val atten = AttentionParam()
        atten.user_id = MyApplication.getLoginUserId()
        atten.attend_id = userId
        atten.sign = CommonUtils.getMapParams(atten)
        //判断用户是否关注了此人来决定是哪个接口
        var isFollowd = data[position].is_look == ApiConstants.TRUE
        // The endpoint depends on the current state: delete the attention if the user is followed,
        // and add it otherwise.
        var str = when (isFollowd) {
            true -> "user/delAttend"
            false -> "user/addAttend"
        }
        val apiService = OkHttpUtils.buildRetrofit().create(ApiService.Common::class.java)
        val paramMap = CommonUtils.getPostMap(atten)
        // The request posts the logged-in user and the user to follow.
        apiService.postData(str, paramMap).enqueue(object : Callback<ApiResult<Any>> {
            override fun onFailure(call: Call<ApiResult<Any>>?, t: Throwable?) {
                t?.message?.let { ToastUtil.show(it) }
                // A transport failure always shows the follow-failed toast, after the exception
                // message if there is one.
                ToastUtil.show(R.string.followed_failed)
            }
            // The state is flipped only when the body reports success.
            override fun onResponse(call: Call<ApiResult<Any>>?, response: Response<ApiResult<Any>>?) {
                OkhttpResultHandler.Handle(response?.body(), object : OnHandleListener<ApiResult<Any>> {
                    override fun onSuccess(result: ApiResult<Any>) {
                // This is an Int, so it resolves to the base adapter's lookup by position. It
                // returns null if the position is out of range, and then nothing changes.
                val item = getItem(position)
                item?.let {
                    val newData = ArrayList<MyPublishBean>()
                    newData.addAll(data)
                    val callback = MyPublishRecyclerDiffUtil(data, newData)
                    val result = DiffUtil.calculateDiff(callback, true)
                    // Flips the state. For example, is_look 1 becomes 0 for every post by that
                    // author, and they show "+关注" after the rebind.
                    if (it.is_look == ApiConstants.TRUE) {
                        setFollowData(it.user_id ?: 0, 0, newData)
                        ToastUtil.show(R.string.unfollow_succeed)
                    } else {
                        setFollowData(it.user_id ?: 0, 1, newData)
                        ToastUtil.show(R.string.followed_succeed)
                    }
                    // Installs the updated copy and then dispatches the diff computed before the
                    // flip.
                    setNewData(newData)
                    result.dispatchUpdatesTo(this@MyPublishRecyclerAdapter)
                }
                    }
                    override fun onNetError() {
                        ToastUtil.show(R.string.followed_failed)
                    }
                    override fun onError(code: String, message: String) {
                        // A server-side refusal shows its message and leaves the follow state
                        // unchanged.
                        ToastUtil.show(message)
                    }
                    override fun onRequestFinish(isSuccess: Boolean) {
                    }
                })
            }
        })
    }

}
