/*
 * Request fields for one page of the find list: user, page and is_collect.
 */
package com.ds.taitiao.param.mytiao

import com.ds.taitiao.common.BaseParam

class GetFindListParam : BaseParam() {
    var user_id: Long? = null
    var page: Int? = null
    var is_collect: Int? = null
}
