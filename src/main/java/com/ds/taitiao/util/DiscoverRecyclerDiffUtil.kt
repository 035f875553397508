/*
 * Tells RecyclerView's DiffUtil how two FindBean lists differ: items are matched by id, and a
 * matched pair counts as unchanged only when its shop, like, collect and counter values all agree,
 * so the adapter rebinds just the rows whose values moved.
 */
package com.ds.taitiao.util

import android.support.v7.util.DiffUtil
import com.ds.taitiao.bean.FindBean

class DiscoverRecyclerDiffUtil(oldList: List<FindBean>?, newList: List<FindBean>?) : DiffUtil.Callback() {

    /**
     * A null list is treated as empty, so diffing null against a list of three items reports three
     * insertions.
     */
    var mOld: List<FindBean> = oldList ?: ArrayList()
    var mNew: List<FindBean> = newList ?: ArrayList()

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return mOld.get(oldItemPosition).id.equals(mNew.get(newItemPosition).id)
    }

    override fun getOldListSize(): Int {
        return mOld.size
    }

    override fun getNewListSize(): Int {
        return mNew.size
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // True only when all seven values match; any other field is not compared, and when both
        // shopInfo are null the is_look test sees null equal to null and passes.
        if (mOld[oldItemPosition].is_shop == mNew[newItemPosition].is_shop
                && mOld[oldItemPosition].shopInfo?.is_look == mNew[newItemPosition].shopInfo?.is_look
                && mOld[oldItemPosition].is_like == mNew[newItemPosition].is_like
                && mOld[oldItemPosition].is_collect == mNew[newItemPosition].is_collect
                && mOld[oldItemPosition].like_num == mNew[newItemPosition].like_num
                && mOld[oldItemPosition].collection_num == mNew[newItemPosition].collection_num
                && mOld[oldItemPosition].comment_num == mNew[newItemPosition].comment_num) return true
        return false
    }

}
