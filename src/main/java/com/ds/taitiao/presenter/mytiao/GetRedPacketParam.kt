/*
 * Request parameters carrying user, pusher and publish ids, each nullable.
 */
package com.ds.taitiao.presenter.mytiao

import com.ds.taitiao.common.BaseParam

class GetRedPacketParam : BaseParam() {
    var user_id: Long? = null
    var pusher_id: Long? = null
    var publish_id: Long? = null
}
