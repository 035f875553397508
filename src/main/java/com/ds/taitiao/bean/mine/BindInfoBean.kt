/*
 * Serializable holder; money and wx_bind default to zero, and both accounts default to null.
 */
package com.ds.taitiao.bean.mine

import java.io.Serializable

class BindInfoBean : Serializable{
    var user_id :Long? = null
    var money :Double = 0.0
    var wx_bind :Int = 0
    var ali_account :String? = null
    var bank_account :String? = null
}
