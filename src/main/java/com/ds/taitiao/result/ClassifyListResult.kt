/*
 * Holds a nullable list of classify beans, null until set.
 */
package com.ds.taitiao.result

import com.ds.taitiao.bean.tiaoji.ClassifyBean

/**
 *
 * 我的_社群_标签集合
 *
 */
class ClassifyListResult {

    var classifies: List<ClassifyBean>? =  null
}
