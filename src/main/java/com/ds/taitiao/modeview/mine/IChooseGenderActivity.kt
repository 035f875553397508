/*
 * Gender view callbacks; both finishing and setting accept a nullable gender string.
 */
package com.ds.taitiao.modeview.mine

import com.ds.taitiao.modeview.BaseView

/**
 * @Description:    IChooseGenderActivity
 */
interface IChooseGenderActivity :BaseView {
    fun finishActivity(gender:String?)
    fun setGender(gender:String?)
}
