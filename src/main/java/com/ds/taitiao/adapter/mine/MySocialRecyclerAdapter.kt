/*
 * Lists tag names and lets new tags be pushed onto the top of the list with animated updates.
 * setSocialData builds a new list with the tag at index 0, computes a DiffUtil diff between the
 * current data and that list, replaces the contents in place and dispatches the diff so only
 * changed rows animate. DiffCallback treats two entries as the same item, and as unchanged, when
 * their names are equal.
 */
package com.ds.taitiao.adapter.mine

import android.support.v7.util.DiffUtil
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ds.taitiao.R
import com.ds.taitiao.bean.mine.MyTagBean

class MySocialRecyclerAdapter(dataList: MutableList<MyTagBean>) : BaseQuickAdapter<MyTagBean, BaseViewHolder>(R.layout.content_recycler_my_topic, dataList) {

    override fun convert(helper: BaseViewHolder?, item: MyTagBean?) {
        if (helper == null){
            return
        }
        if (item != null){
            helper.itemView.findViewById<TextView>(R.id.item_tv_tag).text = item.name
        }
    }

    fun setSocialData(myTagBean: MyTagBean?) {
        if (myTagBean == null){
            return
        }
        var tempList = data
        // For data [b, c] and a new tag a, tempList becomes [a, b, c]; for empty data it becomes
        // [a].
        tempList = if (!tempList.isNullOrEmpty() && tempList!!.size > 0) {
            // copy, so that the old list stays intact for the diff and the clear below
            val list = ArrayList<MyTagBean>(tempList)
            list.add(0, myTagBean)
            list
        } else {
            val list = mutableListOf<MyTagBean>()
            list.add(myTagBean)
            list
        }

        // The diff must run before data is cleared below, since the old list is read during
        // calculation.
        val diffResult = DiffUtil.calculateDiff(DiffCallback(data, tempList), true)
        if (mData == null) {
            mData = ArrayList()
        }
        // Contents are replaced in place, so the adapter keeps the same list object.
        data.clear()
        data.addAll(tempList)
        diffResult.dispatchUpdatesTo(this)
    }

    class DiffCallback(oldList: MutableList<MyTagBean>?, newList: MutableList<MyTagBean>?) : DiffUtil.Callback() {
        var mOld = oldList ?: mutableListOf()
        var mNew = newList ?: mutableListOf()
        override fun getOldListSize() = mOld.size
        override fun getNewListSize() = mNew.size
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Identity is the name alone, so two tags with equal names count as one item.
            return mOld[oldItemPosition].name == mNew[newItemPosition].name
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Contents match whenever names match, so a tag whose other fields change is not
            // rebound.
            return areItemsTheSame(oldItemPosition, newItemPosition)
        }
    }
}
