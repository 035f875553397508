/*
 * Adds an add-succeeded callback and a nullable CircleBean list to the circle-choosing view.
 */
package com.ds.taitiao.modeview.mytiao

import com.ds.taitiao.bean.CircleBean

interface IAddCircleActivity : IChooseCircleView {
    fun onAddSucceed()

    fun setNormalCircle(dataList: List<CircleBean>?)
}
