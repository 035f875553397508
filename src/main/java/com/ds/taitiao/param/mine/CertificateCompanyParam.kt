package com.ds.taitiao.param.mine

import com.ds.taitiao.common.BaseParam

class CertificateCompanyParam : BaseParam() {
    /**
     * user_id : 1
     * card_code : 1231232
     * company_name : 啊的风格
     * corporate : 大哥哥
     * company_pic : asdasfasf
     */

    var user_id: Long? = null
    var card_code: String? = null
    var company_name: String? = null
    var corporate: String? = null
    var company_pic: String? = null

}
