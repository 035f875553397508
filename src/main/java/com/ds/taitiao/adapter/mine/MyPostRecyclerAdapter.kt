/*
 * Shows the current user's own posts as list rows and keeps those rows in step with server actions
 * and with detail screens. convert first hides every optional part of the recycled row and fills
 * the text fields. It then shows either the media and goods card or a discovery link, depending on
 * findInfo. Like, collect and delete taps send signed form posts through Retrofit. On success the
 * adapter changes its own data list and notifies the affected position; on failure it rebinds the
 * row. The notifyItemChange overloads take counts pushed back from detail screens and diff a
 * copied list against the current one.
 */
package com.ds.taitiao.adapter.mine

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
import com.ds.taitiao.GlideApp
import com.ds.taitiao.R
import com.ds.taitiao.activity.mytiao.CommentListActivity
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
 * Every row uses the same layout, and the list passed in becomes the base adapter's data, which
 * the methods below read and change directly.
 */
class MyPostRecyclerAdapter(dataList: List<MyPublishBean>) : BaseQuickAdapter<MyPublishBean, BaseViewHolder>(R.layout.content_recycler_my_post, dataList) {


    /**
     * Passed to postData to pick which flag and counter to flip, and used as the payload of the
     * resulting notifyItemChanged call.
     */
    val TYPE_COLLECTION = 1
    val TYPE_LIKE = 2

    /**
     * A holder is recycled across posts, so each optional view is hidden first; otherwise an
     * image, grid, goods card or play icon from the previous post would stay visible.
     */
    override fun convert(helper: BaseViewHolder, item: MyPublishBean?) {

        item?.let {

            val imgV=helper.getView<FrameLayout>(R.id.item_layout_img)
            // Taps on the image frame are forwarded to the row's own click; for a single image,
            // setNormalData later replaces this listener with a preview dialog.
            imgV?.let {
                it.visibility=View.GONE
                imgV.setOnClickListener {
                    helper.itemView.callOnClick()
                }
            }

            val imagesV=helper.getView<RecyclerView>(R.id.item_rv_images)
            imagesV!!.visibility =View.GONE

            val goodV=helper.getView<LinearLayout>(R.id.item_layout_good)
            goodV!!.visibility =View.GONE

            val subContentV=helper.getView<TextView>(R.id.item_tv_sub_content)
            subContentV!!.visibility=View.GONE

            val playIconV=helper.getView<ImageView>(R.id.item_iv_video)
            playIconV!!.visibility=View.GONE

            val dateV=helper.getView<TextView>(R.id.item_tv_date)
            // Date and time come from the same add_time value, formatted with two patterns into
            // two separate views.
            dateV!!.text = CommonUtils.timeStamp2Date(it.add_time,"yyyy-MM-dd")

            val timeV=helper.getView<TextView>(R.id.item_tv_time)
            timeV!!.text = CommonUtils.timeStamp2Date(it.add_time,"HH:mm")

            val addressV=helper.getView<TextView>(R.id.item_tv_address)
            addressV!!.text = it.address
            val contentV=helper.getView<TextView>(R.id.item_tv_content)
            contentV!!.text = it.content
            val tagV=helper.getView<TextView>(R.id.item_tv_topic)
            tagV!!.text = it.tag

            val commentV=helper.getView<TextView>(R.id.item_tv_comment)
            commentV!!.text = it.comment_num.toString()
            // Registers the comment view with the base adapter's child-click mechanism, so whoever
            // sets the adapter's child-click listener handles comment taps.
            helper.addOnClickListener(R.id.item_tv_comment)

            val tvLike=helper.getView<TextView>(R.id.item_tv_like)
            // The adapter position is captured at bind time, and the like listener looks its item
            // up by that position when tapped.
            setLike(tvLike, it.like_num, helper.adapterPosition,
                    it.is_like== ApiConstants.TRUE)

            val tvDelV=helper.getView<TextView>(R.id.item_tv_del)

            // The listener captures the item bound now, so the id sent is that post's id; nothing
            // is deleted unless the dialog's OK is pressed, and a null id throws there.
            tvDelV.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    DeleteDialog(mContext)
                            .setListener(object :DeleteDialog.OptionClickListener{

                                override fun onOk() {
                                    delMyPublish(it.id!!)
                                }
                            })
                            .setMessage("是否要删除此帖子？")
                            .show()
                }
            })
            // A post without findInfo gets media and a goods card; a post with findInfo gets only
            // the discovery link, and its goods card stays hidden from the reset above.
            if (it.findInfo==null){
                val subV=helper.getView<TextView>(R.id.item_tv_sub_content)
                subV!!.visibility= View.GONE
                setNormalData(helper,it)
                setGoodInfo(helper,it.goodsInfo)
            }else{
                setDiscoveryData(helper,it.findInfo)
            }



        }

    }


    /**
     * Copies the counters and flags of a detail screen back into the row with this id. An unknown
     * id, which gives data.size, changes nothing.
     */
    fun notifyItemChange(id: Long, detailBean: SocialBean?) {
        if (detailBean==null)return
        val data=data
        // A new list object is needed for setNewData, but its entries are the same bean instances
        // as those in data, so the edits below also show through the old list.
        val cloneData: MutableList<MyPublishBean> = ArrayList()
        cloneData.addAll(data)
        val itemPosition=getItemPosition(id)
        if (itemPosition>=cloneData.size)return
        cloneData[itemPosition]?.let {
            it.is_like=detailBean.is_like()
            it.is_collect=detailBean.is_collect()
            it.like_num=detailBean.like_num
            it.collection_num=detailBean.collection_num
            it.comment_num=detailBean.comment_num

        }
        // The follow flag is written to every row by the same author, not only the edited row; a
        // null user_id becomes 0L.
        setFollowData(cloneData[itemPosition]?.user_id?:0L,detailBean.is_look(),cloneData)
        // The diff must be computed while data is still the old list; it is dispatched only after
        // setNewData, so the notifications match the new contents.
        val diffResult= DiffUtil.calculateDiff(MyPublishRecyclerDiffUtil(data,cloneData), true)
        setNewData(cloneData)
        diffResult.dispatchUpdatesTo(this)
    }

    /**
     * Same update, but the id comes from the bean itself and follow state is left unchanged.
     */
    fun notifyItemChange( detailBean: LikeCommentCollectionBean?) {
        if (detailBean==null)return
        val data=data
        // An unknown id yields data.size, which the size check below turns into a no-op.
        val itemPosition=getItemPosition(detailBean.id)
        val cloneData: MutableList<MyPublishBean> = ArrayList()
        cloneData.addAll(data)
        if (itemPosition>=cloneData.size)return
        cloneData[itemPosition]?.let {
            it.is_like=detailBean.is_like
            it.is_collect=detailBean.is_collect
            it.like_num=detailBean.like_num
            it.collection_num=detailBean.collect_num
            it.comment_num=detailBean.comment_num
        }

        val diffResult= DiffUtil.calculateDiff(MyPublishRecyclerDiffUtil(data,cloneData), true)
        setNewData(cloneData)
        diffResult.dispatchUpdatesTo(this)
    }


    /**
     * Linear scan; with duplicate ids the first match wins.
     */
    fun getItemPosition(id: Long): Int {
        val data=data
        data.forEachIndexed { idx, t ->
            if (t.id==id){
                return idx
            }
        }
        // not found: position just past the last item
        return data.size
    }

    /**
     * Changes the beans in place inside the given list, so the caller's copied list carries the
     * new is_look values.
     */
    private fun setFollowData(user_id: Long, is_look: Int, dataList: MutableList<MyPublishBean>) {

        dataList.forEach {
            if (it.user_id==user_id){
                it?.let {
                    it.is_look=is_look
                }
            }

        }

    }

    /**
     * A null bean hides the sub-content line. Otherwise the discovery title is shown there, and
     * tapping it opens the discovery detail screen with that discovery's id as a Serializable
     * extra.
     */
    private fun setDiscoveryData(helper: BaseViewHolder, findBean: FindInfoBean?) {
        if (findBean==null){
            val subV=helper.getView<TextView>(R.id.item_tv_sub_content)
            subV!!.visibility= View.GONE
            return
        }else{
            val subV=helper.getView<TextView>(R.id.item_tv_sub_content)
            subV!!.visibility= View.VISIBLE


            subV.text=findBean.title
            subV.setOnClickListener(object :View.OnClickListener{
                override fun onClick(p0: View?) {
                    mContext?.let {
                        val intent= Intent(mContext,DiscoveryDetailActivity::class.java)
                        intent.putExtra(Constants.INTENT_EXTRA_ID,findBean.id as Serializable)
                        mContext.startActivity(intent)
                    }
                }

            })



        }


    }

    /**
     * A null bean hides the goods card; otherwise the preview is loaded through Glide and the
     * price is prefixed with the yuan sign, so money 12.5 displays as ￥12.5.
     */
    private fun setGoodInfo(helper: BaseViewHolder, goodBean: GoodsListBean?) {
        if (goodBean==null){
            val goodV=helper.getView<LinearLayout>(R.id.item_layout_good)
            goodV!!.visibility =View.GONE
        }else{
            val goodV=helper.getView<LinearLayout>(R.id.item_layout_good)
            goodV!!.visibility =View.VISIBLE

            val ivGoodPicV=helper.getView<RoundedImageView>(R.id.item_iv_good_pic)
            GlideApp.with(ivGoodPicV).load(goodBean.preview_pic_url).into(ivGoodPicV)

            val tvGoodTitleV=helper.getView<TextView>(R.id.tv_good_title)
            tvGoodTitleV!!.text =goodBean.goods_name
            val tvGoodPriceV=helper.getView<TextView>(R.id.tv_good_price)
            val priceStr="￥"+goodBean.money
            tvGoodPriceV!!.text=priceStr

            // An empty listener makes the card clickable, so a tap on it is consumed there instead
            // of reaching the row.
            helper.getView<LinearLayout>(R.id.item_layout_good)!!.setOnClickListener { }


        }
    }

    /**
     * Video wins over images: a non-empty video_url shows its cover image with the play icon.
     * Otherwise more than one image shows the grid, and exactly one shows the frame.
     */
    private fun setNormalData(helper: BaseViewHolder, item: MyPublishBean?) {
        item?.let {
            if (it.video_url != null && it.video_url!!.length>0){
                val iv=helper.getView<ImageView>(R.id.item_rv_img)
                GlideApp.with(iv).load(it.video_pic).imageLoading().into(iv)
                val layout_img=helper.getView<FrameLayout>(R.id.item_layout_img)
                layout_img.visibility =View.VISIBLE

                val icVIew=helper.getView<ImageView>(R.id.item_iv_video)
                icVIew.visibility =View.VISIBLE
            }else{
                // getImageList reparses the string on each call; it returns either null or a list
                // with at least one entry.
                if (getImageList(it.pic_urls)!=null){
                    if (getImageList(it.pic_urls)!!.size>1){
                        val imagesView=helper.getView<RecyclerView>(R.id.item_rv_images)
                        imagesView.visibility =View.VISIBLE
                        setImages(imagesView,getImageList(it.pic_urls))
                    }else{

                        // The list has exactly one entry here, so index 0 exists; that URL is also
                        // handed to the preview dialog.
                        val url= getImageList(it.pic_urls)!![0]
                        GlideApp.with(mContext).load(url).into(helper.getView<ImageView>(R.id.item_rv_img))
                        val layoutImg=helper.getView<FrameLayout>(R.id.item_layout_img)
                        layoutImg?.let {
                            it.visibility=View.VISIBLE
                            it.setOnClickListener {
                                ImagesPreviewDialog(mContext).show(url)
                            }
                        }

                    }
                }

            }

        }
    }

    /**
     * 删除我的动态
     */
    fun delMyPublish(publishId: Long) {


        // The sign is derived from the fields already set on the param, so it has to be computed
        // after user id and publish id are filled in.
        val param=DelMyPublishParam()
        param.setUser_id(MyApplication.getLoginUserId())
        param.setPublish_id(publishId)
        param.setSign(CommonUtils.getMapParams(param))

        val common = OkHttpUtils.buildRetrofit().create(ApiService.Common::class.java)
         // The request is asynchronous; Retrofit on Android delivers these callbacks on the main
         // thread, where changing the adapter is allowed.
         common.postData("user/delMyPublish", CommonUtils.getPostMap(param))
                .enqueue(object : Callback<ApiResult<Any>> {
                    override fun onResponse(call: Call<ApiResult<Any>>?, response: Response<ApiResult<Any>>?) {
                        OkhttpResultHandler.Handle(response?.body(), object : OnHandleListener<ApiResult<Any>> {
                            override
                            fun onSuccess(result: ApiResult<Any>) {
                                ToastUtil.show("删除成功")
                                // Removal goes by id rather than by position, because rows may
                                // have shifted while the request was running.
                                delItem(publishId)

                            }

                            override
                            fun onError(code: String, message: String) {
                                ToastUtil.show(message)
                            }

                            override
                            fun onNetError() {

                            }

                            override
                            fun onRequestFinish(isSuccess: Boolean) {

                            }
                        })
                    }

                    override fun onFailure(call: Call<ApiResult<Any>>?, t: Throwable?) {
                        ToastUtil.show("删除失败")
                    }

                })
    }

    /**
     * Removes the first row with that id and counts its index while iterating. The following range
     * notification rebinds every later row, so their bind-time positions are refreshed. For
     * example, removing index 1 of 5 rows notifies removal at 1 and a change over 3 rows starting
     * at 1.
     */
    fun delItem(publishId: Long) {
        val data=data
        val iterator=data.iterator()
        var start :Int=0
        var found=false
        while (iterator.hasNext()){
            val next=iterator.next()
            if (publishId==next.id){
                iterator.remove()
                found=true
                break
            }
            start++
        }
        // An id no longer in the list, for example after a second delete, triggers no
        // notification.
        if (!found) return
        notifyItemRemoved(start)
        notifyItemRangeChanged(start,this.data.size - start)
    }

    /**
     * Blank input gives null. One trailing character is dropped when the string ends with the
     * separator, and the rest is then split. With S as the separator, "aSbS" becomes "aSb" and
     * then [a, b], while "a" stays [a].
     */
    private fun getImageList(urls: String?):MutableList<String>? {
        if (urls.isNullOrBlank())return null
        var imgListString=urls
        if (imgListString.endsWith(Constants.SEPARATOR)){
            imgListString=imgListString.substring(0,imgListString.length-1)
        }
        imgListString.let {
            var imgList: MutableList<String>?
            if (it.contains(Constants.SEPARATOR)){
                imgList=it.split(Constants.SEPARATOR)?.toMutableList()
            }else{
                imgList= mutableListOf(it)
            }
            return imgList
        }

    }

    /**
     * The column count equals the image count, capped at 3: two images give two columns, and five
     * give three columns over two rows. A new layout manager and a new child adapter are created
     * on each bind.
     */
    private fun setImages(rv: RecyclerView, urlList: List<String>?) {

       if (urlList == null || urlList.isEmpty()) {
           rv.visibility=View.GONE
           return
       }
       rv.visibility=View.VISIBLE
       val count=when(urlList.size){
           1->1
           2->2
           else-> 3
       }
       rv.layoutManager = GridLayoutManager(mContext, count, GridLayoutManager.VERTICAL, false)

       val adapter = ItemImageRecyclerAdapter(R.layout.content_recycler_item_images, urlList)
       adapter.setOnItemClickListener(object :OnItemClickListener{
           override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

               // The preview opens on the tapped image, with the whole list available for paging.
               ImagesPreviewDialog(mContext).show(urlList,position)
           }

       })
       rv.adapter = adapter

    }

    /**
     * With a non-empty video_url, sets up the lazily loaded cover player with its title, back
     * button and touch gestures turned off; otherwise the player card is hidden.
     */
    private fun setPlayer(holder: BaseViewHolder, item: MyPublishBean) {
        val videoPlayer=holder.getView<CoverVideoView>(R.id.video_cover_player)

        if (item.video_url!=null&&item.video_url?.length!=0){

            val videoCard=holder.getView<CardView>(R.id.item_player_card)
            videoCard!!.visibility = View.VISIBLE
            videoPlayer.setUpLazy(item.video_url, true, null, null, "这是title")

            videoPlayer.titleTextView.visibility = View.GONE

            //设置返回键
            videoPlayer.backButton.visibility = View.GONE

            //设置全屏按键功能
            videoPlayer.fullscreenButton.setOnClickListener {
                // The player is fetched from the holder again at tap time instead of using the
                // variable captured above.
                holder.getView<CoverVideoView>(R.id.video_cover_player).startWindowFullscreen(mContext, false, true)
            }

            videoPlayer.setPlayTag(TAG)
            videoPlayer.setAutoFullWithSize(true)
            videoPlayer.setReleaseWhenLossAudio(false)
            videoPlayer.setShowFullAnimation(true)
            videoPlayer.setIsTouchWiget(false)

            videoPlayer.loadCoverImage(item.video_pic, R.mipmap.place_holder)
        }else{
            val videoCard=holder.getView<CardView>(R.id.item_player_card)
            videoCard!!.visibility = View.GONE
        }

    }


    /**
     * 收藏按钮状态
     */
    protected fun setCollection(tv: TextView, num: Int, position: Int, isCollection: Boolean) {

        // The icon reflects the current collect state, and the click listener is attached afresh
        // on every bind.
        val drawable=MyApplication.getDrawableResource(if (isCollection)R.mipmap.list_collected_yellow else R.mipmap.collect_gray)
        toggleBtnState(tv, drawable, num, isCollection)
        setCollectionClickListener(tv, position)

    }
    /**
     * 点赞按钮状态
     */
    private fun setLike(tv: TextView, num: Int?, position: Int, isLike: Boolean) {


        // Same pattern for likes: the icon follows isLike, and the listener is bound to the row's
        // bind-time position.
        val drawable=MyApplication.getDrawableResource(if (isLike)R.mipmap.list_like_yellow else R.mipmap.zan_gray)
        toggleBtnState(tv, drawable, num, isLike)
        setLikeClickListener(tv, position)

    }
    /**
     * 收藏增加点击事件
     */
    protected fun setCollectionClickListener(tv: TextView, position: Int) {
        tv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The request path follows the row's current collect flag: a set flag sends the
                // un-collect request, and anything else sends the collect request.
                var api=if (getItem(position)!=null&&getItem(position)?.is_collect==ApiConstants.HAVE_MORE){
                    "social/unCollectionPublish"
                }else{
                    "social/collectionPublish"
                }
                postData(api,position,TYPE_COLLECTION)

                // The button stays disabled until the row is rebound. setOnClickListener in the
                // next bind makes it clickable again. That rebind comes from notifyItemChanged
                // when the request ends.
                v?.isClickable=false
            }

        })
    }

    /**
     * 点赞增加点击事件
     */
    private fun setLikeClickListener(tv: TextView, position: Int) {
        tv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // A liked post sends the unlike request; a post that is not liked, or a missing
                // item, sends the like request.
                var api=if (getItem(position)!=null&&getItem(position)?.is_like==ApiConstants.TRUE){
                    "social/unLikePublish"
                }else{
                    "social/likePublish"
                }
                postData(api,position,TYPE_LIKE)

                v?.isClickable=false
            }

        })
    }


    /**
     * 评论增加点击事件
     */
    private fun setCommentClickListener(tv: TextView, position: Int) {
        tv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Opens the comment list for the post at the bind-time position; a missing item
                // puts a null id extra.
                val intent = Intent(mContext, CommentListActivity::class.java)
                intent!!.putExtra(Constants.INTENT_EXTRA_ID, getItem(position)?.id as Serializable?)
                mContext!!.startActivity(intent)
            }

        })
    }

    /**
     * Sets the chosen drawable on the left side and the count as text; a null count displays as
     * the text "null".
     */
    private fun toggleBtnState(tv: TextView, drawable: Drawable, num: Int?, isLike: Boolean) {
        if (isLike) {
            tv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        } else {
            tv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        }
        tv.text = num.toString()
    }

    private fun postData(url: String, position: Int, type: Int) {
        val param = CollectionSocialParam()
        param.setUser_id(MyApplication.getLoginUserId())
        // The bean is captured when the request is sent, and the callbacks locate it again from
        // this reference; a missing item or a null id throws here.
        val target = getItem(position)
        param.setPublish_id(target?.id!!)
        param.setSign(CommonUtils.getMapParams(param))

        val common = OkHttpUtils.buildRetrofit().create(ApiService.Common::class.java)


        common.postData(url, CommonUtils.getPostMap(param)).enqueue(object : Callback<ApiResult<Any>> {
            override fun onResponse(call: Call<ApiResult<Any>>?, response: Response<ApiResult<Any>>?) {
                OkhttpResultHandler.Handle(response?.body(), object : OnHandleListener<ApiResult<Any>> {

                    override fun onSuccess(result: ApiResult<Any>) {

                        // On success, the flag and counter are flipped locally instead of being
                        // reloaded. For example, a liked post with like_num 7 becomes not liked
                        // with 6. The notify call then rebinds the row, which re-enables the
                        // button.
                        data?.let {
                            // The row is found again by its item, since rows may have moved
                            // while the request ran.
                            val position = data.indexOf(target)
                            if (position >= 0) {
                                if (type == TYPE_COLLECTION) {
                                    val collectionNum = data!![position]?.collection_num
                                    if (data!![position]?.is_collect == ApiConstants.TRUE) {
                                        data!![position]!!.collection_num = collectionNum!! - 1
                                        data!![position]!!.is_collect = 0
                                    } else {
                                        data!![position]!!.collection_num = collectionNum!! + 1
                                        data!![position]!!.is_collect = 1
                                    }
                                    notifyItemChanged(position, TYPE_COLLECTION)
                                } else {
                                    val likeNum = data!![position]?.like_num
                                    if (data!![position]?.is_like == ApiConstants.TRUE) {
                                        data!![position]!!.like_num = likeNum!! - 1
                                        data!![position]!!.is_like = 0
                                    } else {
                                        data!![position]!!.like_num = likeNum!! + 1
                                        data!![position]!!.is_like = 1
                                    }
                                    notifyItemChanged(position, TYPE_LIKE)
                                }
                            }

                        }
                    }

                    // Failure paths rebind by the captured bean rather than by position, which
                    // restores the listener and the clickable state without changing any counts.
                    override fun onNetError() {
                        ToastUtil.show("网络连接错误")
                        rebindItem(target)
                    }

                    override fun onError(code: String, message: String) {
                        ToastUtil.show(message)
                        rebindItem(target)
                    }

                    override fun onRequestFinish(isSuccess: Boolean) {

                    }
                })
            }

            override fun onFailure(call: Call<ApiResult<Any>>?, t: Throwable?) {

                // Transport failures show a toast only when the exception carries a non-empty
                // message.
                if (t != null && !TextUtils.isEmpty(t!!.message)) {
                    ToastUtil.show(t!!.message!!)
                }
                rebindItem(target)
            }

        })
    }

    /**
     * Finds the item by equality in the current list; if it has been removed meanwhile, the index
     * is -1 and nothing is notified.
     */
    private fun rebindItem(item: MyPublishBean?) {
        val index = data.indexOf(item)
        if (index >= 0) notifyItemChanged(index)
    }
}
