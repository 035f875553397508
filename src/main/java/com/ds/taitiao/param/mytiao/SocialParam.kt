/*
 * Carries a user id and publish id as request parameters, set empty or via the secondary
 * constructor.
 */
package com.ds.taitiao.param.mytiao

import com.ds.taitiao.common.BaseParam

class SocialParam() : BaseParam() {
    var user_id : Long? = null
    var publish_id : Long? = null

    constructor(userId : Long, publishId : Long) : this(){
        user_id = userId
        publish_id = publishId
    }
}
