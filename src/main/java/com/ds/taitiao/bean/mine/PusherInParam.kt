/*
 * Extends BaseParam with seven nullable fields, mostly text plus a user_id, and each stays null
 * until the caller sets it.
 */
package com.ds.taitiao.bean.mine

import com.ds.taitiao.common.BaseParam

class PusherInParam : BaseParam(){
    var id_card: String? = null
    var contact_mobile: String? = null
    var name: String? = null
    var sfzz_pic_url: String? = null
    var sfzf_pic_url: String? = null
    var other_pic_url: String? = null
    var sfzs_pic_url: String? = null
    var user_id: Long? = null
}
