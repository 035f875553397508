package com.ds.taitiao.param.mine

import com.ds.taitiao.common.BaseParam

class EditAddressParam : BaseParam() {


    /**
     * user_id : 16
     * address_id : 1231
     * mobile
     * name : sai
     * city : beijing
     * province : hebei
     * area : bob
     * defult_flg : 1
     * address : dfwcascqw ag
     */

    var user_id: String? = null
    var address_id: String? = null
    var mobile: String? = null
    var name: String? = null
    var city: String? = null
    var province: String? = null
    var area: String? = null
    var defult_flg: Int = 0
    var address: String? = null
}
