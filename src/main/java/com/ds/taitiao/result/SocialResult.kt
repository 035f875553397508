/*
 * Holds a nullable SocialBean list and a nullable have_more starting at zero.
 */
package com.ds.taitiao.result

import com.ds.taitiao.bean.mytiao.SocialBean

class SocialResult {
    var publish: List<SocialBean>? = null
    var have_more: Int? = 0
}
