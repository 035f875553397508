package com.ds.taitiao.modeview.mine

import com.ds.taitiao.modeview.BaseView

/**
 * @Description:    IEditCityActivity
 */
interface IEditCityActivity : BaseView{
    fun setCityText(city:String)
    /**
     * Lists nest one level deeper at each step; area lists and their entries may be null.
     */
    fun showPickerView(provinceList:MutableList<String>?,cityList:MutableList<MutableList<String>>?,areaList:MutableList<MutableList<MutableList<String?>?>?>?)
}
