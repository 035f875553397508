/*
 * Holds bind info in a nullable user field, null until set.
 */
package com.ds.taitiao.result.mine

import com.ds.taitiao.bean.mine.BindInfoBean

/**
 *
 * 绑定信息返回数据
 *
 */
class BindInfoResult {

    var user: BindInfoBean? = null

}
