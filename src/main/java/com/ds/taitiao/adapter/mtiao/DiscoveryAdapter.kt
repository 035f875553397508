/*
 * A feed adapter for "find" posts that binds each post's title, content, preview image, tag and
 * counters, and wires tap handlers on the collect, like and comment buttons. Collect and like taps
 * send a signed request through postData. On success, the callback flips the item's flag, changes
 * its counter by one and notifies the adapter. The collect path passes a Boolean payload, so only
 * the collect button is refreshed. The like path passes no payload, so the whole row rebinds
 * through convert and setFistTypeItem.
 */
package com.ds.taitiao.adapter.mtiao

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.ds.taitiao.GlideApp
import com.ds.taitiao.R
import com.ds.taitiao.activity.mytiao.CommentListActivity
import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.bean.FindBean
import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.common.ApiConstants
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.common.Constants
import com.ds.taitiao.param.mytiao.CollectionFindParam
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.util.OkHttpUtils
import com.ds.taitiao.util.OkhttpResultHandler
import com.ds.taitiao.util.ToastUtil

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 发现适配器
 */

class DiscoveryAdapter(layoutResId: Int = 0,data: MutableList<FindBean>?) :BaseQuickAdapter<FindBean, BaseViewHolder>(
    layoutResId, data) {
    private var type = 0
    /**
     * Passed to postData as its type argument; onSuccess compares against it to decide whether the
     * collect fields or the like fields are flipped.
     */
    val TYPE_COLLECTION = 1
    private val TYPE_LIKE = 2

    init {
        // The delegate returns 0 for every item, so every row inflates item_discovery_single_pic
        // and takes the only branch convert handles.
        setMultiTypeDelegate(object : MultiTypeDelegate<FindBean>() {
            override fun getItemType(t: FindBean?): Int {
                return 0
            }
        })
        multiTypeDelegate.registerItemType(0, R.layout.item_discovery_single_pic)
            .registerItemType(1, R.layout.item_discovery_multiple_pic)
            .registerItemType(2, R.layout.item_discovery_single_pic_1)
            .registerItemType(3, R.layout.item_discovery_text)
            .registerItemType(4, R.layout.item_discovery_single_vidio)
    }


    /**
     * Only view type 0 is bound; adapterPosition is the position the click listeners capture for
     * later lookups.
     */
    override fun convert(helper: BaseViewHolder, item: FindBean) {
        if (helper.itemViewType == 0) {
            setFistTypeItem(helper, helper.adapterPosition, item)
        }
    }

    /**
     * A non-empty payload only comes from the collect success path in postData, whose payload is
     * the new collected flag; that case refreshes just the collect button from the already updated
     * collection_num instead of rebinding the row.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            val tvStatus = payloads[0] as Boolean
            val tv:TextView = holder.getView(R.id.item_tv_collection)
            // data[position].collection_num has already been incremented or decremented by
            // onSuccess before notifyItemChanged, so the shown count matches the new flag.
            toggleBtnState(tv, data[position].collection_num, tvStatus)
        }
    }

    fun setType(type: Int) {
        this.type = type
    }

    /**
     * Sets every text and image on the row, then replaces the three click listeners so they point
     * at the current position.
     */
    private fun setFistTypeItem(holder: BaseViewHolder, position: Int, data: FindBean) {
        val title:TextView = holder.getView(R.id.item_tv_title)
        title.text = data?.title
        val content:TextView = holder.getView(R.id.item_tv_content)
        content.text = data?.content
        GlideApp.with(mContext).load(data.preview_pic_url).imageLoading().into(
            holder.getView<View>(
                R.id.item_iv_img
            ) as ImageView
        )
        val topic:TextView = holder.getView(R.id.item_tv_topic)
        topic.text = data.tag
        val browse:TextView = holder.getView(R.id.item_tv_collection)
        // This text is written again by setCollection just below, through toggleBtnState.
        browse.text = data.collection_num.toString()
        run {
            val tv:TextView = holder.getView(R.id.item_tv_collection)
            // A null is_collect counts as not collected; only a value equal to ApiConstants.TRUE
            // counts as collected.
            setCollection(tv, data.collection_num, position, data.is_collect != null && data.is_collect == ApiConstants.TRUE)
        }
        val comment:TextView = holder.getView(R.id.item_tv_comment)
        comment.text = data.comment_num.toString()

        run{
            val tv:TextView = holder.getView(R.id.item_tv_comment)
            setCommentClickListener(tv, position)
        }
        run {
            val tv:TextView = holder.getView(R.id.item_tv_like)
            setLike(tv, data.like_num, position, data.is_like != null && data.is_like == ApiConstants.TRUE)
        }
    }

    /**
     * Draws the current state first, then installs a listener that reads the item's flag again at
     * tap time.
     */
    private fun setCollection(
        tv: TextView,
        num: Int,
        position: Int,
        status: Boolean
    ) {
        toggleBtnState(tv, num, status)
        setCollectionClickListener(tv, position)
    }

    private fun setLike(
        tv: TextView,
        num: Int,
        position: Int,
        status: Boolean
    ) {
        toggleBtnState(tv, num, status)
        setLikeClickListener(tv, position)
    }

    private fun toggleBtnState(
        tv: TextView,
        num: Int,
        status: Boolean
    ) {
        if (status) {
            tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        } else {
            tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
        // Counters are shown as plain integers; a count of 0 shows "0".
        tv.text = num.toString()
    }

    private fun setCollectionClickListener(tv: TextView, position: Int) {
        tv.setOnClickListener {
            // position is the one captured at the last bind; each rebind replaces the listener.
            // The endpoint is chosen from the item's state at tap time.
            postData(if (getItem(position)?.is_collect == ApiConstants.TRUE) "social/uncollectionFind" else "social/collectionFind", position, TYPE_COLLECTION)
        }
    }

    private fun setLikeClickListener(tv: TextView, position: Int) {
        tv.setOnClickListener {
            // The like button mirrors the collect button: the endpoint depends on is_like when
            // tapped, and TYPE_LIKE routes the result to the like fields.
            postData(if (getItem(position)?.is_like == ApiConstants.TRUE) "social/unlikeFind" else "social/likeFind", position, TYPE_LIKE)
        }
    }

    private fun setCommentClickListener(tv: TextView, position: Int) {
        tv.setOnClickListener {
            val intent = Intent(mContext, CommentListActivity::class.java)
            // getItem returns null for a position outside the list, in which case the id extra is
            // null.
            intent.putExtra(Constants.INTENT_EXTRA_ID, getItem(position)?.id)
            mContext.startActivity(intent)
        }
    }

    /**
     * Sends a toggle request for the item at position and applies the result locally only when the
     * server reports success.
     */
    private fun postData(url: String, position: Int, type: Int) {
        val param = CollectionFindParam()
        param.user_id = MyApplication.getLoginUserId()
        param.find_id = data[position].id
        // The sign is computed from param after user_id and find_id are set, so it is derived from
        // those values.
        param.sign = CommonUtils.getMapParams(param)
        // A Retrofit instance and service proxy are built on every tap.
        val apiServer = OkHttpUtils.buildRetrofit().create(ApiService.Common::class.java)
        apiServer.postData(url, CommonUtils.getPostMap(param))
            .enqueue(object : Callback<ApiResult<Any>?> {
                override fun onFailure(call: Call<ApiResult<Any>?>?, t: Throwable?) {
                    // Failures with a null or empty message show no toast.
                    if (t != null && !TextUtils.isEmpty(t.message)) {
                        ToastUtil.show(t.message!!)
                    }
                }

                override fun onResponse(call: Call<ApiResult<Any>?>?, response: Response<ApiResult<Any>?>?) {
                    // The body may be null; OkhttpResultHandler chooses which of the listener
                    // callbacks below runs.
                    OkhttpResultHandler.Handle(
                        response?.body(),
                        object : OnHandleListener<ApiResult<Any>> {
                            override fun onNetError() {
                                ToastUtil.show("网络连接错误")
                            }

                            override fun onSuccess(result: ApiResult<Any>) {
                                // The list may have shrunk while the request was in flight.
                                if (position >= data.size) {
                                    return
                                }

                                if (type == TYPE_COLLECTION) {
                                    val item = data[position]
                                    // The request toggles the collection: is_collect flips, and
                                    // collection_num 5 gives 6 on a collect, 4 on an uncollect.
                                    val status = item.is_collect != ApiConstants.TRUE
                                    item.is_collect = if (status) ApiConstants.TRUE else ApiConstants.FALSE
                                    item.collection_num += if (status) 1 else -1
                                    // Passing status as the payload sends this change through the
                                    // payload branch of onBindViewHolder, which toggles only the
                                    // collect button.
                                    notifyItemChanged(position, status)
                                } else {
                                    val item =data[position]
                                    // Same toggle as collect: a like_num of 3 becomes 4 on like
                                    // and 2 on unlike.
                                    val status = item.is_like != ApiConstants.TRUE
                                    item.is_like = if (status) ApiConstants.TRUE else ApiConstants.FALSE
                                    item.like_num += if (status) 1 else -1
                                    // Without a payload the row goes through convert, so every
                                    // bound field and listener is refreshed.
                                    notifyItemChanged(position)
                                }
                            }
                            override fun onError(code: String, msg: String) {
                                // The server's error message is shown as it is, and the item's
                                // state is left unchanged.
                                ToastUtil.show(msg)
                            }

                            override fun onRequestFinish(isSuccess: Boolean) {}
                        })
                }
            })
    }
    private fun getImageList(urls: String?): MutableList<String>? {
        return if (urls == null || urls.isBlank()) {
            null
        } else {
            if (urls.contains(",")) {
                urls.split(",").toMutableList()
            } else {
                val list = mutableListOf<String>()
                list.add(urls)
                list
            }
        }
    }
}
