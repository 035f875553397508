/*
 * Holds a nullable user balance list and have_more defaulting to zero.
 */
package com.ds.taitiao.result.mine

import com.ds.taitiao.bean.mine.BalanceBean

/**
 *
 * 余额集合
 *
 */
class BalanceListResult {

    var have_more: Int =  0
    var user_balances: List<BalanceBean>? =  null
}
