/*
 * Carries user_id, look_id and a type code, all null until assigned, plus a page number that
 * starts at 0.
 */
package com.ds.taitiao.param.mine

import com.ds.taitiao.common.BaseParam

class GetUserSocialParam : BaseParam() {

    /**
     * user_id : 11072546
     * look_id : 11072667
     * type : 1
     * page : 1
     */

    var user_id: Long? = null
    var look_id: Long? = null
    var type: Int? = null
    var page: Int = 0
}
