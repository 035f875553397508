/*
 * Name-edit view that sets a nullable name and finishes with one.
 */
package com.ds.taitiao.modeview.mine

import com.ds.taitiao.modeview.BaseView

/**
 * @description: 更改昵称
 */
interface IEditNameActivity : BaseView {
    fun setName(name: String?)
    fun finishSelf(name: String?)
}
