/*
 * Wraps a single integer point value that defaults to zero.
 */
package com.ds.taitiao.bean.mine

class SignResultBean {
    var point = 0    //当前积分
}
