/*
 * Lists friends, followed users or followers in swipeable rows; the constructor's type decides
 * which kind the whole list shows. Each bind sets the row margins so that only the first row gets
 * a top margin. It also sets the swipe layout's show mode, attaches a swipe listener once per
 * layout, and sets the operation button's label according to type.
 */
package com.ds.taitiao.adapter.mine

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.daimajia.swipe.SwipeLayout
import com.ds.taitiao.R
import com.ds.taitiao.bean.FriendBean

/**
 * type is matched against FRIENDS, FOLLOWING and FOLLOWERS in convert; any other value leaves the
 * operation button as the layout defines it.
 */
class FriendRecyclerAdapter(dataList: MutableList<FriendBean>, var type: Int) : BaseQuickAdapter<FriendBean, BaseViewHolder>(R.layout.content_recycler_my_friends, dataList) {
    val FRIENDS = 1//好友
    val FOLLOWING = 2//关注
    val FOLLOWERS = 3//粉丝

    override fun convert(helper: BaseViewHolder, item: FriendBean?) {
        // The first row gets dp_12 above and below, while later rows get no top margin, so rows
        // are separated by a single dp_12 gap. The params are rebuilt on every bind because a
        // recycled view may come back at a different position.
        if (helper.adapterPosition == 0) {
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.setMargins(mContext.resources.getDimensionPixelSize(R.dimen.dp_10), mContext.resources.getDimensionPixelSize(R.dimen.dp_12),
                    mContext.resources.getDimensionPixelSize(R.dimen.dp_10), mContext.resources.getDimensionPixelSize(R.dimen.dp_12))
            helper.itemView.layoutParams = params
        } else {
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.setMargins(mContext.resources.getDimensionPixelSize(R.dimen.dp_10), 0,
                    mContext.resources.getDimensionPixelSize(R.dimen.dp_10), mContext.resources.getDimensionPixelSize(R.dimen.dp_12))
            helper.itemView.layoutParams = params
        }
        val swipeLayout = helper.getView<SwipeLayout>(R.id.swipe_menu)
        swipeLayout.showMode = SwipeLayout.ShowMode.LayDown
        // The tag stored under R.id.swipe_menu marks that a listener is already attached, so
        // rebinding a recycled SwipeLayout does not stack duplicate listeners on it.
        if (swipeLayout.getTag(R.id.swipe_menu) == null) {
        swipeLayout.setTag(R.id.swipe_menu, true)
        swipeLayout.addSwipeListener(object : SwipeLayout.SwipeListener {
            override fun onClose(layout: SwipeLayout?) {

            }

            override fun onHandRelease(layout: SwipeLayout?, xvel: Float, yvel: Float) {

            }

            override fun onOpen(layout: SwipeLayout?) {

            }

            override fun onStartClose(layout: SwipeLayout?) {
            }

            override fun onStartOpen(layout: SwipeLayout?) {
            }

            override fun onUpdate(layout: SwipeLayout?, leftOffset: Int, topOffset: Int) {
            }

        })
        }
        // Because type is fixed for the adapter, every row gets the same button label; the
        // FOLLOWERS branch leaves the label and click listener unchanged.
        when (type) {
            FRIENDS -> {
                helper.getView<TextView>(R.id.item_tv_operation).text = "删除"
                helper.getView<TextView>(R.id.item_tv_operation).setOnClickListener { }
            }
            FOLLOWING -> {
                helper.getView<TextView>(R.id.item_tv_operation).text = "取关"
                helper.getView<TextView>(R.id.item_tv_operation).setOnClickListener { }
            }
            FOLLOWERS -> {

            }
        }
    }
}
