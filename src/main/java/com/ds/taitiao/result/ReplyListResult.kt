/*
 * Holds nullable reply beans in comments and have_more defaulting to zero.
 */
package com.ds.taitiao.result

import com.ds.taitiao.bean.mytiao.ReplyBean

class ReplyListResult {

    var comments: List<ReplyBean>? = null
    var have_more: Int =  0
}
