/*
 * Request field for the token lookup, which carries only the user's id.
 */
package com.ds.taitiao.param.mine

import com.ds.taitiao.common.BaseParam

class GetRongyunTokenParam : BaseParam() {
    var user_id: String? = null
}
