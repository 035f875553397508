/*
 * Callback a search screen implements to show its ClassifyBean hot keys, which must not be null.
 */
package com.ds.taitiao.modeview.mytiao

import com.ds.taitiao.bean.tiaoji.ClassifyBean
import com.ds.taitiao.modeview.BaseView

interface IMytiaoSearchActivity : BaseView {

    fun setHotKeyList(hotKeys: List<ClassifyBean>)
}
