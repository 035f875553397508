/*
 * Carries one nullable content string and nothing else.
 */
package com.ds.taitiao.bean.mine

class SignRulesBean {
    var content: String? = null
}
