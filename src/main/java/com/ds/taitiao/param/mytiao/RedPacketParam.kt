/*
 * Carries user_id, publish_id and paytype as nullable values.
 */
package com.ds.taitiao.param.mytiao

import com.ds.taitiao.common.BaseParam

class RedPacketParam : BaseParam() {


    /**
     * user_id : 3
     * publish_id : 3
     * paytype : 3
     */

    var user_id: Long? = null
    var publish_id: Long? = null
    var paytype: Int? = null
    /**
     * Unlike the fields above these are non-null and start at 0 and 0.0.
     */
    var count: Int = 0
    var money: Double = 0.toDouble()
}
