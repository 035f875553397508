package com.ds.taitiao.param.mytiao

import com.ds.taitiao.common.BaseParam

/**
 * No constructor; both IDs stay null until assigned after creation.
 */
class CollectionSocialParam : BaseParam() {
    /**
     * user_id : 11072667
     * publish_id : 11072546
     */

    var user_id: Long? = null
    var publish_id: Long? = null
}
