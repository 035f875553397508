/*
 * View contract through which the location picker receives its presenter's AMap input tips.
 */
package com.ds.taitiao.modeview.mytiao

import com.amap.api.services.help.Tip
import com.ds.taitiao.modeview.BaseView

/**
 * 位置选择页面接口
 */
interface ILocationSelectionActivity : BaseView {
    fun updateLocationList(tipList: List<Tip>)
}
