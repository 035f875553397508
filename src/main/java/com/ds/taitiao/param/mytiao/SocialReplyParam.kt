package com.ds.taitiao.param.mytiao

import com.ds.taitiao.common.BaseParam

/**
 * All three fields start null and must be set by the caller before signing.
 */
class SocialReplyParam : BaseParam() {
    var user_id : Long? = null
    var publish_id : Long? = null
    var content : String? = null
}
