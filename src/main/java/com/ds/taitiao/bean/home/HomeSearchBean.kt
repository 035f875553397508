/*
 * Plain mutable holder with an id and two nullable name strings; not Serializable.
 */
package com.ds.taitiao.bean.home

class HomeSearchBean {
    var id = 0
    var name: String? = null
    var goods_name:String?=null
}
