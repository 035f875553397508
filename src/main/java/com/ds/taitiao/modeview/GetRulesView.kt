/*
 * One callback receiving the rules as a plain String.
 */
package com.ds.taitiao.modeview

interface GetRulesView:BaseView {
    fun getRules(bean: String)
}
