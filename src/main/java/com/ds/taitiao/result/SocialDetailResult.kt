/*
 * Holds a single nullable SocialBean in publish, null until set.
 */
package com.ds.taitiao.result

import com.ds.taitiao.bean.mytiao.SocialBean

class SocialDetailResult {

    var publish: SocialBean? = null
}
