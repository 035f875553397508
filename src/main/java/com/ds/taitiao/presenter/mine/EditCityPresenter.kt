/*
 * Loads the national province, city and district list and flattens it into three parallel lists
 * for a three-level picker shown by the IEditCityActivity view. loadAllCity requests all areas,
 * and on success handleAllCityData rebuilds the lists. After that, cityList[p] holds the cities of
 * provinceList[p], and areaList[p][c] holds the districts of cityList[p][c]. dateLoaded is set
 * once parsing succeeds, and the picker opens at once only when showLoading was true. The three
 * index lookups turn saved names back into list positions, falling back to 0 when a name or list
 * is missing.
 */
package com.ds.taitiao.presenter.mine

import com.ds.taitiao.R
import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.bean.ProvinceBean
import com.ds.taitiao.callback.OnHandleListener
import com.ds.taitiao.common.ApiService
import com.ds.taitiao.common.BaseParam
import com.ds.taitiao.common.CommonUtils
import com.ds.taitiao.modeview.mine.IEditCityActivity
import com.ds.taitiao.presenter.BasePresenter
import com.ds.taitiao.result.AllCityResult
import com.ds.taitiao.result.ApiResult
import com.ds.taitiao.util.OkHttpUtils
import com.ds.taitiao.util.ToastUtil

class EditCityPresenter : BasePresenter<IEditCityActivity>() {

    /**
     * Null until the first successful load; all three lists are replaced together so their outer
     * indices stay aligned.
     */
    var provinceList: MutableList<String>? = null
    var cityList: MutableList<List<String>>? = null
    var areaList: MutableList<List<List<String>>>? = null

    /**
     * Set to true after a successful parse and never set back to false here, even if a later load
     * fails.
     */
    var dateLoaded: Boolean = false

    /**
     * 获取全国所有的省，市和区
     * @param showLoading Boolean
     */
    fun loadAllCity(showLoading: Boolean = false) {

        // With the default false, this call hides the indicator instead of showing it, so a
        // background preload runs without one.
        view?.showLoading(showLoading)

        val param = BaseParam()
        param.sign = CommonUtils.getMapParams(param)
        val call = OkHttpUtils.buildRetrofit().create(ApiService.Common::class.java).getAllArea(CommonUtils.getPostMap(param))

        getData(call,object : OnHandleListener<ApiResult<AllCityResult>>{
            // Left empty because each of the other callbacks clears the loading indicator itself.
            override fun onRequestFinish(isSuccess: Boolean) {
            }

            override fun onSuccess(result: ApiResult<AllCityResult>) {

                // apply runs only when view is non-null, so with no view the parsing is skipped
                // and dateLoaded is left unchanged.
                view?.apply {
                    if (result.data != null && result.data!!.provinceList != null) {
                        handleAllCityData(result.data!!.provinceList)
                        if (showLoading)
                            showPickerView(provinceList,cityList,areaList)
                        dateLoaded = true
                    }else{
                        ToastUtil.show("地区列表加载失败")
                    }
                    showLoading(false)
                }

            }

            override fun onError(code: String, message: String) {
                ToastUtil.show(message)
                view?.showLoading(false)
            }

            override fun onNetError() {
                view?.showLoading(false)
            }

        })
    }


    // 获取省的数组下标
    fun getProvinceIndex(province: String?): Int {
        var provinceIndex = 0
        // Example: with provinceList [A, B, C], "B" stops the loop at index 1. Null or blank
        // input, or lists not yet loaded, give 0.
        if (province.isNullOrBlank() || provinceList == null) {
            return provinceIndex
        }
        for (provinceStr in provinceList!!) {
            if (province == provinceStr) {
                break
            }
            provinceIndex++
        }
        return provinceIndex
    }

    // 获取市的数组下标
    fun getCityIndex(provinceIndex: Int, city: String?): Int {
        var cityIndex = 0
        if (city.isNullOrBlank() || cityList == null) {
            return cityIndex
        }
        // provinceIndex must be a valid outer index, such as one from getProvinceIndex; a city
        // with no match stays at 0.
        for (i in cityList!![provinceIndex].indices) {
            if (city == cityList!![provinceIndex][i]) {
                cityIndex = i
                break
            }
        }
        return cityIndex
    }

    // 获取区的数组下标
    fun getAreaIndex(provinceIndex: Int, cityIndex: Int, area: String?): Int {
        var areaIndex = 0
        if (area.isNullOrBlank() || areaList == null) {
            return areaIndex
        }
        // Both indices must point into areaList, normally from getProvinceIndex and getCityIndex;
        // an area with no match stays at 0.
        for (i in areaList!![provinceIndex][cityIndex].indices) {
            if (area == areaList!![provinceIndex][cityIndex][i]) {
                areaIndex = i
                break
            }
        }
        return areaIndex
    }

    /**
     * The lists are recreated first, so null input leaves three empty lists. Each province needs a
     * non-null cityList, and every province, city and district name is asserted non-null.
     */
    private fun handleAllCityData(allCityList: List<ProvinceBean>?) {
        provinceList = ArrayList<String>()
        cityList = ArrayList<List<String>>()
        areaList = ArrayList<List<List<String>>>()
        if (allCityList == null) return
        val size = allCityList.size
        for (i in 0 until size) {
            provinceList!!.add(allCityList[i].name!!)
            val city = ArrayList<String>()
            val area = ArrayList<List<String>>()
            val size1 = allCityList[i].cityList!!.size
            for (j in 0 until size1) {
                city.add(allCityList[i].cityList!![j].name!!)
                val arr = ArrayList<String>()
                if (allCityList[i].cityList!![j].areaList != null && !allCityList[i].cityList!![j].areaList!!.isEmpty()) {
                    val size2 = allCityList[i].cityList!![j].areaList!!.size
                    for (k in 0 until size2) {
                        arr.add(allCityList[i].cityList!![j].areaList!![k].name!!)
                    }
                } else {
                    // A city without districts gets one empty string, so areaList[p][c] is never
                    // empty.
                    arr.add("")
                }
                area.add(arr)
            }
            cityList!!.add(city)
            areaList!!.add(area)
        }
    }

    private fun addDefaultData() {
        // 其他的默认数据显示为空
        val emptyData = ArrayList<String>()
        emptyData.add("")
        val emptyData2 = ArrayList<List<String>>()
        emptyData2.add(emptyData)
        areaList!!.add(emptyData2)
        cityList!!.add(emptyData)
        provinceList!!.add(
            MyApplication.getInstance().resources.getString(R.string.other_country_n_area)
        )
    }


}
