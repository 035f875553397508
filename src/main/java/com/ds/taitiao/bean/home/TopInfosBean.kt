/*
 * Headline item with a numeric id and a title, which default to 0 and null.
 */
package com.ds.taitiao.bean.home

class TopInfosBean {
    var id: Int = 0
    var title: String? = null
}
