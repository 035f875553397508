/*
 * Holds a nullable SignListBean list and have_more starting at zero.
 */
package com.ds.taitiao.result.mine

import com.ds.taitiao.bean.mine.SignListBean

class SignListResult {

    var have_more: Int =  0
    var signs: List<SignListBean>? =  null
}
