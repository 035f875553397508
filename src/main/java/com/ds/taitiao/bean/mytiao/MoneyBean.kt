/*
 * Single money amount kept as a Double that starts at 0.0.
 */
package com.ds.taitiao.bean.mytiao

class MoneyBean {
    var money : Double = 0.0
}
