/*
 * Feeds a picker wheel with strings from one of two lists, picked by type: when type is 1 it shows
 * country names from the constructor list, otherwise the names in the classify list.
 * setClassifyListData fills that classify list with the classes of one country, so it must run
 * before the wheel shows anything in that mode. getItemsCount, getItem, indexOf and getItemId all
 * read from the list type selects, so their positions line up.
 */
package com.ds.taitiao.adapter.mine

import android.content.Context

import com.bigkoo.pickerview.adapter.WheelAdapter
import com.ds.taitiao.bean.SecondCategoryBean
import com.ds.taitiao.bean.tiaoji.CategoryBean

class MyWheelAdapter(context: Context, dataList: List<CategoryBean>) : WheelAdapter<String> {

    /**
     * Any value other than 1, including the default 0, selects the classify list.
     */
    var type = 0 //1：国家   2：类别
    var mClasiffyList: MutableList<SecondCategoryBean> = mutableListOf()
    var mContext: Context = context
    var mDataList: List<CategoryBean> = dataList

    override fun getItemsCount(): Int {
        return if (type == 1) mDataList.size else mClasiffyList.size
    }

    /**
     * An index past the end gives null instead of throwing.
     */
    override fun getItem(index: Int): String? {
        if (type == 1) {
            if (index >= mDataList.size) {
                return null
            }
            return mDataList[index].country_name
        } else {
            return if (index >= mClasiffyList.size) {
                null
            } else {
                mClasiffyList[index].name
            }
        }
    }

    /**
     * A null or unmatched string gives 0, so the wheel falls back to its first row; with duplicate
     * names the first match wins.
     */
    override fun indexOf(o: String?): Int {
        if (o == null) {
            return 0
        }
        val size = if (type == 1) mDataList.size else mClasiffyList.size
        for (i in 0 until size) {
            if (type == 1) {
                if (o == mDataList[i].country_name) {
                    return i
                }
            } else {
                if (o == mClasiffyList[i].name) {
                    return i
                }
            }
        }
        return 0
    }

    fun getItemId(index: Int): Long? {
        if (type == 1) {
            return if (index >= mDataList.size) {
                null
            } else {
                mDataList[index].id.toLong()
            }
        } else {
            return if (index >= mClasiffyList.size) {
                null
            } else {
                mClasiffyList[index].id.toLong()
            }
        }
    }

    /**
     * Clearing first makes each call replace the list rather than append to it; if no country id
     * matches, the list stays empty. countryId is narrowed with toInt before comparing, so 5L
     * matches id 5.
     */
    fun setClassifyListData(countryId: Long) {
        mClasiffyList.clear()
        for (bean in mDataList) {
            if (bean.id == countryId.toInt()) {
                mClasiffyList.addAll(bean.classes)
                break
            }
        }
    }
}
