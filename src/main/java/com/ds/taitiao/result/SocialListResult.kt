/*
 * Holds a nullable CircleBean list and an inferred Int have_more starting at zero.
 */
package com.ds.taitiao.result

import com.ds.taitiao.bean.CircleBean

class SocialListResult {

    var have_more = 0
    var socials: List<CircleBean>? = null

}
