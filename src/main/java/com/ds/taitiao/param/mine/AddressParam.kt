/*
 * Holds a user id, an Int type and an address id; every field starts null.
 */
package com.ds.taitiao.param.mine

import com.ds.taitiao.common.BaseParam

class AddressParam : BaseParam() {


    /**
     * user_id : 16
     * type : 1
     * address_id : 1
     */

    var user_id: String? = null
    var type: Int? = null
    var address_id: String? = null
}
