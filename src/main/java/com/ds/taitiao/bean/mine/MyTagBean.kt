/*
 * Pairs a nullable social_classify_id and name, both starting null.
 */
package com.ds.taitiao.bean.mine

class MyTagBean {
    var social_classify_id :Long? = null
    var name :String? = null
}
