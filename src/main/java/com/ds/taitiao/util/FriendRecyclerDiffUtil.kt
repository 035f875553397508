/*
 * DiffUtil callback for two FriendPublishBean lists: items are matched by id, and a matched pair
 * counts as unchanged only when its look, like and collect flags and its like, collection and
 * comment counts all agree.
 */
package com.ds.taitiao.util

import android.support.v7.util.DiffUtil
import com.ds.taitiao.bean.mytiao.FriendPublishBean

class FriendRecyclerDiffUtil(oldList: List<FriendPublishBean>?, newList: List<FriendPublishBean>?) : DiffUtil.Callback() {

    /**
     * A null list becomes empty, so going from null to a list of two items reports two insertions.
     */
    var mOld: List<FriendPublishBean> = oldList ?: ArrayList()
    var mNew: List<FriendPublishBean> = newList ?: ArrayList()

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return mOld[oldItemPosition].id == mNew[newItemPosition].id
    }

    override fun getOldListSize(): Int {
        return mOld.size
    }

    override fun getNewListSize(): Int {
        return mNew.size
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // True only when all six values match; a change in any other field is reported as no
        // change, so that row is not rebound.
        if (mOld[oldItemPosition].is_look == mNew[newItemPosition].is_look
                && mOld[oldItemPosition].is_like == mNew[newItemPosition].is_like
                && mOld[oldItemPosition].is_collect == mNew[newItemPosition].is_collect
                && mOld[oldItemPosition].like_num == mNew[newItemPosition].like_num
                && mOld[oldItemPosition].collection_num == mNew[newItemPosition].collection_num
                && mOld[oldItemPosition].comment_num == mNew[newItemPosition].comment_num) return true
        return false
    }

}
