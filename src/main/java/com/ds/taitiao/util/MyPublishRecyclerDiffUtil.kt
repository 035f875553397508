/*
 * Gives DiffUtil the rules for diffing two lists of published MyPublishBean entries. Rows are
 * matched by id, and a null list is treated as empty.
 */
package com.ds.taitiao.util

import android.support.v7.util.DiffUtil

import com.ds.taitiao.bean.mine.MyPublishBean

class MyPublishRecyclerDiffUtil(oldList: MutableList<MyPublishBean>?, newList: MutableList<MyPublishBean>?):DiffUtil.Callback() {
    var mOld: MutableList<MyPublishBean>
    var mNew: MutableList<MyPublishBean>
    init {
        mOld = oldList ?: mutableListOf()
        mNew = newList ?: mutableListOf()
    }
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return mOld[oldItemPosition].id == mNew[newItemPosition].id
    }

    override fun getOldListSize(): Int {
        return mOld.size
    }

    override fun getNewListSize(): Int {
        return mNew.size
    }

    /**
     * A matched row counts as unchanged only when the view, like and collect flags and the like,
     * collection and comment counts all agree. Fields not listed, such as text or media, do not
     * mark the row as changed.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        if(mOld[oldItemPosition] != null){
            return mOld[oldItemPosition].is_look == mNew[newItemPosition]?.is_look &&
                    mOld[oldItemPosition].is_like == mNew[newItemPosition].is_like &&
                    mOld[oldItemPosition].is_collect == mNew[newItemPosition].is_collect &&
                    mOld[oldItemPosition].like_num == mNew[newItemPosition].like_num &&
                    mOld[oldItemPosition].collection_num == mNew[newItemPosition].collection_num &&
                    mOld[oldItemPosition].comment_num == mNew[newItemPosition].comment_num
        }
        return false
    }
}
