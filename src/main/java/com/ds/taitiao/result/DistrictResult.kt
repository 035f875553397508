/*
 * Holds a nullable list of district beans, null until set.
 */
package com.ds.taitiao.result

import com.ds.taitiao.bean.DistrictBean

class DistrictResult {

    var areaList: List<DistrictBean>? = null
}
