/*
 * Holds a nullable MineInfoBean in mineInfo, null until assigned.
 */
package com.ds.taitiao.result.mine

import com.ds.taitiao.bean.mine.MineInfoBean

class MineInfoResult {
    var mineInfo: MineInfoBean? = null
}
