/*
 * Shows circle categories as selectable tab chips in a RecyclerView, with a footer chip at the
 * end. Rows are typed by social_classify_id through the delegate set up in init. convert styles
 * each chip by its position and isSelect. updateData and notifyItemCheckedChanged swap the list
 * and animate the change through MyDiffCallback.
 */
package com.ds.taitiao.adapter.mtiao

import android.support.v4.content.ContextCompat
import android.support.v7.util.DiffUtil
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.ds.taitiao.R
import com.ds.taitiao.bean.CircleBean
import com.ds.taitiao.common.Constants

class SocialCircleAdapter(dataList: List<CircleBean>) : BaseQuickAdapter<CircleBean, BaseViewHolder>(dataList) {
    companion object {
        // 用于内容
        const val TYPE_ITEM = 0
        // 用于页脚
        const val TYPE_FOOTER = 1
        /**
         * Rows count as the same when their social_classify_id matches, so entries with a null id
         * match each other. Contents differ only when isSelect or name changes.
         */
        class MyDiffCallback(oldData: List<CircleBean>, newData: List<CircleBean>) : DiffUtil.Callback() {
            private var mOld = oldData
            private var mNew = newData
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
                    mOld[oldItemPosition].social_classify_id == mNew[newItemPosition].social_classify_id

            override fun getOldListSize() = mOld.size

            override fun getNewListSize() = mNew.size

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
                    mOld[oldItemPosition].isSelect == mNew[newItemPosition].isSelect
                            && mOld[oldItemPosition].name == mNew[newItemPosition].name

        }
    }

    init {
        multiTypeDelegate = object : MultiTypeDelegate<CircleBean>() {
            override fun getItemType(t: CircleBean): Int {
                // 没有分类 id（或为 0）的条目作为页脚
                return if (t.social_classify_id == null || t.social_classify_id == 0L) TYPE_FOOTER else TYPE_ITEM
            }

        }
        multiTypeDelegate.registerItemType(TYPE_ITEM, R.layout.content_recycler_social_tab)
                .registerItemType(TYPE_FOOTER, R.layout.view_circle_footer)
    }

    override fun convert(helper: BaseViewHolder, item: CircleBean?) {
        item ?: return
        // New params are built on every bind because a recycled view keeps the margins set for its
        // last position.
        val param = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        val margin0 = mContext.resources.getDimensionPixelSize(R.dimen.dp_16)
        val margin1 = mContext.resources.getDimensionPixelSize(R.dimen.dp_6)
        when (helper.itemViewType) {
            TYPE_ITEM -> {
                helper.addOnClickListener(R.id.item_tv_circle)
                val tabView = helper.getView<TextView>(R.id.item_tv_circle)
                // The first tab gets a doubled left margin and margin1 at the bottom. Other tabs
                // use margin0 at top and bottom.
                if (helper.adapterPosition == 0) param.setMargins(margin1 * 2, margin0, margin1, margin1)
                else param.setMargins(margin1, margin0, margin1, margin0)
                tabView.layoutParams = param
                // Both branches set the text color and the background, so a recycled view never
                // keeps the other state.
                if (item.isSelect) {
                    tabView.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_333))
                    tabView.setBackgroundResource(R.drawable.circle_fill_yellow)
                } else {
                    tabView.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_666))
                    tabView.setBackgroundResource(R.drawable.circle_fill_white)
                }
                tabView.text = item.name
            }
            else -> {
                helper.addOnClickListener(R.id.item_tv_footer)
                // The footer gets a doubled right margin, matching the first tab's doubled left
                // margin.
                param.setMargins(margin1, margin0, margin1 * 2, margin0)
                helper.getView<TextView>(R.id.item_tv_footer).layoutParams = param
            }
        }
    }

    fun updateData(dataList: MutableList<CircleBean>?, selectedItem: Int = -1) {
        if (dataList == null) return
        // This changes the caller's own list. getItemType shows the new bean as a footer only if
        // its social_classify_id is null or 0.
        dataList.add(CircleBean())
        // The default of -1 selects nothing. With 3 categories plus the appended bean, indices 0
        // to 3 pass the check.
        if (selectedItem in 0 until dataList.size) dataList[selectedItem].isSelect = true
        // The callback reads the current data, so the diff must be computed before setNewData
        // replaces it.
        val diffResult = DiffUtil.calculateDiff(MyDiffCallback(data, dataList), true)
        setNewData(dataList)
        diffResult.dispatchUpdatesTo(this)
    }

    /**
     * Only the row at position ends up selected. A position outside the list clears every
     * selection.
     */
    fun notifyItemCheckedChanged(position: Int) {
        val list = mutableListOf<CircleBean>().apply {
            addAll(data)
            forEachIndexed { index, item ->
                item.isSelect = false
                if (position == index) item.isSelect = true
            }
        }
        val diffResult = DiffUtil.calculateDiff(MyDiffCallback(data, list), true)
        setNewData(list)
        diffResult.dispatchUpdatesTo(this)
    }

    /**
     * Appends Constants.SEPARATOR after each non-blank name in data, so a non-empty result ends
     * with a separator.
     */
    fun getSelectedItems(): String {
        val sb = StringBuilder()
        data.forEach {
            if (!it.name.isNullOrBlank())
                sb.append(it.name).append(Constants.SEPARATOR)
        }
        val result = sb.toString()
        sb.setLength(0)
        return result
    }
}
