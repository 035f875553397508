/*
 * Holds a province list that starts empty rather than null.
 */
package com.ds.taitiao.result

import com.ds.taitiao.bean.ProvinceBean

class AllCityResult {

    var provinceList: List<ProvinceBean> = ArrayList()
}
