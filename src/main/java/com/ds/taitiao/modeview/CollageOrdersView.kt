/*
 * Single callback delivering a CollageOrdersResult, plus BaseView's loading controls.
 */
package com.ds.taitiao.modeview

import com.ds.taitiao.result.CollageOrdersResult

interface CollageOrdersView :BaseView{
    fun getCollageList(bean: CollageOrdersResult)
}
