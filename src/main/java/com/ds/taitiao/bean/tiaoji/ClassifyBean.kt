/*
 * Holds one nullable name string, null until something sets it.
 */
package com.ds.taitiao.bean.tiaoji

class ClassifyBean {
    var name: String? = null
}
