/*
 * Holds a nullable province list; unlike AllCityResult, it starts null.
 */
package com.ds.taitiao.result

import com.ds.taitiao.bean.ProvinceBean

class ProvinceResult {
    var provinceList: List<ProvinceBean>? = null
}
