/*
 * Gives DiffUtil the rules for diffing two lists of SocialBean posts. Rows are matched by id, and
 * a null list is treated as empty, so every row of the other list is reported as inserted or
 * removed.
 */
package com.ds.taitiao.util

import android.support.v7.util.DiffUtil

import com.ds.taitiao.bean.mytiao.SocialBean

class SocialRecyclerDiffUtil(oldList: MutableList<SocialBean>?, newList: MutableList<SocialBean>?):DiffUtil.Callback() {
    var mOld: MutableList<SocialBean>
    var mNew: MutableList<SocialBean>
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
     * A matched row counts as unchanged only when the view, like and collect flags, the like,
     * collection and comment counts, the text, and the picture and video fields all agree. Any
     * differing field makes the adapter rebind the row.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        if(mOld[oldItemPosition] != null){
            return mOld[oldItemPosition].is_look == mNew[newItemPosition]?.is_look &&
            mOld[oldItemPosition].is_like == mNew[newItemPosition].is_like &&
            mOld[oldItemPosition].is_collect == mNew[newItemPosition].is_collect &&
            mOld[oldItemPosition].like_num == mNew[newItemPosition].like_num &&
            mOld[oldItemPosition].collection_num == mNew[newItemPosition].collection_num &&
            mOld[oldItemPosition].comment_num == mNew[newItemPosition].comment_num &&
            mOld[oldItemPosition].content == mNew[newItemPosition].content &&
            mOld[oldItemPosition].pic_urls == mNew[newItemPosition].pic_urls &&
            mOld[oldItemPosition].video_url == mNew[newItemPosition].video_url &&
            mOld[oldItemPosition].video_pic == mNew[newItemPosition].video_pic

        }
        return false
    }
}
