/*
 * Gives DiffUtil the rules for diffing two lists of draft MyPublishBean entries, so an adapter
 * only updates changed rows. DiffUtil first reads both sizes, then calls areItemsTheSame on
 * position pairs, and calls areContentsTheSame only for pairs judged to be the same item. A null
 * list is treated as empty, so diffing null against a list of three reports three inserts.
 */
package com.ds.taitiao.util

import android.support.v7.util.DiffUtil

import com.ds.taitiao.bean.mine.MyPublishBean

class MyDraftDiffCallback(oldList: MutableList<MyPublishBean>?, newList: MutableList<MyPublishBean>?):DiffUtil.Callback() {
    private var mOld: MutableList<MyPublishBean>
    private var mNew: MutableList<MyPublishBean>
    init {
        mOld = oldList ?: mutableListOf()
        mNew = newList ?: mutableListOf()
    }
    /**
     * A row matches only when both draftId and user_id agree, so two drafts with the same draftId
     * but different user_id values count as a removal plus an insert.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return mOld[oldItemPosition].draftId == mNew[newItemPosition].draftId
                && mOld[oldItemPosition].user_id == mNew[newItemPosition].user_id
    }

    override fun getOldListSize(): Int {
        return mOld.size
    }

    override fun getNewListSize(): Int {
        return mNew.size
    }

    /**
     * Each field is compared with ==, which for lists and nested objects relies on their equals.
     * Any difference marks the row as changed and makes the adapter rebind it.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return mOld[oldItemPosition]?.content == mNew[newItemPosition]?.content
                && mOld[oldItemPosition].selectedCircleIds == mNew[newItemPosition].selectedCircleIds
                && mOld[oldItemPosition].localMediaList == mNew[newItemPosition].localMediaList
                && mOld[oldItemPosition].pic_urls == mNew[newItemPosition].pic_urls
                && mOld[oldItemPosition].video_pic == mNew[newItemPosition].video_pic
                && mOld[oldItemPosition].video_url == mNew[newItemPosition].video_url
                && mOld[oldItemPosition].goodsInfo == mNew[newItemPosition].goodsInfo
                && mOld[oldItemPosition].add_time == mNew[newItemPosition].add_time
                && mOld[oldItemPosition].address == mNew[newItemPosition].address
                && mOld[oldItemPosition].tag == mNew[newItemPosition].tag
                && mOld[oldItemPosition].social_classifys == mNew[newItemPosition].social_classifys
                && mOld[oldItemPosition].findInfo == mNew[newItemPosition].findInfo
                && mOld[oldItemPosition]?.findInfo?.id == mNew[newItemPosition]?.findInfo?.id
                && mOld[oldItemPosition]?.goodsInfo?.id == mNew[newItemPosition]?.goodsInfo?.id
    }

}
