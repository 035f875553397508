/*
 * Sign-in page callbacks for nullable SignDataBean page data and showPointDialot, which takes an
 * int point count.
 */
package com.ds.taitiao.modeview.mine

import com.ds.taitiao.bean.mine.SignDataBean
import com.ds.taitiao.modeview.BaseView

/**
 * @Description:    ICheckActivity
 */
interface ICheckActivity: BaseView {
    fun setSignPageData(data: SignDataBean?)
    fun showPointDialot(point:Int)
}
