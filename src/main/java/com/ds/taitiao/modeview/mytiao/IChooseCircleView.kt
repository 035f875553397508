/*
 * Callbacks for a circle picker that fills a hot-key list and the user's own social list, both
 * nullable.
 */
package com.ds.taitiao.modeview.mytiao

import com.ds.taitiao.bean.CircleBean
import com.ds.taitiao.modeview.BaseView

interface IChooseCircleView : BaseView {
    fun setHotKeyList(bean: List<CircleBean>?)

    fun setMySocialList(bean: List<CircleBean>?)
}
