/*
 * Holds a nullable user_id and shop_id, the same two fields as LookParam.
 */
package com.ds.taitiao.param.mytiao

import com.ds.taitiao.common.BaseParam

class LookShopParam : BaseParam() {
    /**
     * user_id : 11072667
     * shop_id : 1
     */

    var user_id: Long? = null
    var shop_id: Long? = null
}
