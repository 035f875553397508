/*
 * Holds a nullable MyTagBean list in tags, the same bean as MyCircleListResult, plus have_more.
 */
package com.ds.taitiao.result.mine

import com.ds.taitiao.bean.mine.MyTagBean

/**
 * 标签列表
 * 我参与的标签
 *
 */
class MyTagResutl {

    var have_more: Int =  0
    var tags: List<MyTagBean>? =  null
}
