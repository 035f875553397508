/*
 * Extends GetGoodListView with one callback delivering hot-key ClassifyBean items.
 */
package com.ds.taitiao.modeview

import com.ds.taitiao.bean.tiaoji.ClassifyBean

interface SearchView:GetGoodListView {
    fun getHotKey(bean:MutableList<ClassifyBean>)

}
