/*
 * Holds a single count, num, which starts at 0.
 */
package com.ds.taitiao.bean.mine

class UnpassNumBean {
    var num: Int = 0
}
