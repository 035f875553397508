/*
 * Request fields for collecting a find: the user's id and the find's id.
 */
package com.ds.taitiao.param.mytiao

import com.ds.taitiao.common.BaseParam

class CollectionFindParam : BaseParam() {
    var user_id: Long? = null
    var find_id: Long? = null
}
