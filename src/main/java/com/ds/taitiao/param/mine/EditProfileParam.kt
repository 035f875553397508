package com.ds.taitiao.param.mine

import com.ds.taitiao.common.BaseParam

class EditProfileParam : BaseParam() {

    /**
     * user_id : 16
     * sex : 1
     * birthday : 19990105
     * mobile
     * nick_name : 大王叫我来送快递
     * area : 海淀
     * city : 北京市
     * introduce : sadasdasdasdasdasdsadawdwafqwfadaawfrasgasdq
     * pic_urls : asdfasfsada
     * protrait : asdasfafa
     * province : 北京
     * email : wadasda
     */

    var user_id: Long? = null
    var sex: String? = null
    var birthday: String? = null
    var mobile: String? = null
    var nick_name: String? = null
    var area: String? = null
    var city: String? = null
    var introduce: String? = null
    var pic_urls: String? = null
    var protrait: String? = null
    var province: String? = null
    var email: String? = null
}
