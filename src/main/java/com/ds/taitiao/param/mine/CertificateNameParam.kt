package com.ds.taitiao.param.mine

import com.ds.taitiao.common.BaseParam

class CertificateNameParam : BaseParam() {
    /**
     * user_id : 1
     * hand_hold : sdasdasdasdas
     * id_back : sdasdas
     * id_front : asasdasdasd
     * id_code : 321231231
     * real_name : 风格啊
     */

    var user_id: Long? = null
    var hand_hold: String? = null
    var id_back: String? = null
    var id_front: String? = null
    var id_code: String? = null
    var real_name: String? = null

}
