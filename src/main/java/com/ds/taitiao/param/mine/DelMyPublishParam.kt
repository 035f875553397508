package com.ds.taitiao.param.mine

import com.ds.taitiao.common.BaseParam

class DelMyPublishParam:BaseParam() {

    /**
     * user_id : 1231321
     * publish_id : 1
     */

    var user_id: Long? = null
    var publish_id: Long? = null

}
