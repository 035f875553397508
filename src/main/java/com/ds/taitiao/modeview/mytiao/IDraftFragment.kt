/*
 * Callback that shows the MyPublishBean draft entries, which may be null.
 */
package com.ds.taitiao.modeview.mytiao

import com.ds.taitiao.bean.mine.MyPublishBean
import com.ds.taitiao.modeview.BaseView

interface IDraftFragment : BaseView {
    fun setDraftData(dataList: List<MyPublishBean>?)
}
