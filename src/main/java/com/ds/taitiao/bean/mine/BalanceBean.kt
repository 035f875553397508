/*
 * Holds one balance record; all fields start null, and amounts are kept as strings.
 */
package com.ds.taitiao.bean.mine

class BalanceBean {
    var id: Long? = null
    var type:Int? = null
    var money_type:Int? = null
    var money: String? = null
    var before_money: String? = null
    var after_money: String? = null
    var timeStr: String? = null
}
