/*
 * Holds a nullable list of city beans, null until assigned.
 */
package com.ds.taitiao.result

import com.ds.taitiao.bean.CityBean

/**
 *
 *  代码内实体类
 *
 */
class CityResult {

    var cityList: List<CityBean>? = null
}
