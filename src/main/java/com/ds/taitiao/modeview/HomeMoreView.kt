/*
 * One callback delivering a possibly null HomeModelResult.ModelsBean as more data.
 */
package com.ds.taitiao.modeview

import com.ds.taitiao.result.HomeModelResult

interface HomeMoreView : BaseView {
    fun getMoreData(bean: HomeModelResult.ModelsBean?)
}
