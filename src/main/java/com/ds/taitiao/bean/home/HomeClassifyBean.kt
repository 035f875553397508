/*
 * Category entry with a numeric classify_id, a name and a picture URL.
 */
package com.ds.taitiao.bean.home

class HomeClassifyBean {
    var classify_id: Int = 0
    var name: String? = null
    var pic_url: String? = null
}
