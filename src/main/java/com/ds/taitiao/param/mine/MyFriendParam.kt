/*
 * Carries a page number starting at 0 and a nullable user_id.
 */
package com.ds.taitiao.param.mine

import com.ds.taitiao.common.BaseParam

class MyFriendParam : BaseParam() {
    /**
     * user_id : 11072546
     * page : 1
     *
     */

    var page: Int = 0
    var user_id: Long? = null

}
