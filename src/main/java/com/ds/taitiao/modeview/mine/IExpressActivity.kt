/*
 * Express tracking view that takes a nullable name and code, then a nullable list of ExpressBean
 * progress entries.
 */
package com.ds.taitiao.modeview.mine

import com.ds.taitiao.bean.mine.ExpressBean
import com.ds.taitiao.modeview.BaseView

/**
 * @Description:    IExpressActivity
 */
interface IExpressActivity :BaseView {
    fun setExpressInfo(name:String?,code:String?)
    fun setExpressProccess(data:MutableList<ExpressBean>?)
}
