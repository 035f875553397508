/*
 * Holds user and friend ids plus an Int type code; every field starts null.
 */
package com.ds.taitiao.param.mine

import com.ds.taitiao.common.BaseParam

class ApplyOperateParam : BaseParam() {


    /**
     * user_id : 2
     * friend_id : 1
     * type : 3
     */

    var user_id: Long? = null
    var friend_id: Long? = null
    var type: Int? = null
}
