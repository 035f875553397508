/*
 * Pairs a nullable title and content, both starting null.
 */
package com.ds.taitiao.bean.mine

class JobInfoBean {
    var title: String? = null
    var content: String? = null
}
