/*
 * Holds a nullable MyTagBean list in socials and have_more starting at zero.
 */
package com.ds.taitiao.result.mine

import com.ds.taitiao.bean.mine.MyTagBean

/**
 * 我的社群结果集
 *
 */
class MyCircleListResult {

    var have_more: Int =  0
    var socials: List<MyTagBean>? =  null
}
