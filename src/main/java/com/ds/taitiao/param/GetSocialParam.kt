/*
 * Holds a user id and page for the social list; both start null.
 */
package com.ds.taitiao.param

import com.ds.taitiao.common.BaseParam

// 动态列表参数
class GetSocialParam : BaseParam() {

    /**
     * user_id : 1
     * page : 1
     */

    var user_id: Long? = null
    var page: Int? = null
}
