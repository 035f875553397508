package com.ds.taitiao.modeview.mine

import com.ds.taitiao.modeview.BaseView

/**
 * @Description:    IEditCityActivity
 */
interface IEditCityActivity : BaseView{
    fun setCityText(city:String)
    /**
     * Lists nest one level deeper at each step.
     */
    fun showPickerView(provinceList:List<String>?,cityList:List<List<String>>?,areaList:List<List<List<String>>>?)
}
