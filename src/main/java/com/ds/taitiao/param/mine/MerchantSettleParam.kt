/*
 * Holds the fields of a merchant settlement form as nullable properties, each null until assigned;
 * unlike the other classes in this package it extends BasePageParam rather than BaseParam.
 */
package com.ds.taitiao.param.mine

import com.ds.taitiao.param.BasePageParam

class MerchantSettleParam : BasePageParam() {
    /**
     * name : 12
     * contact_name : 12
     * contact_mobile : 12
     * contact_email : 12
     * url : 12
     * country_id : 1
     * classiyf_id : 1
     * yyzz_pic_url : 12133
     * user_id : 11072546
     */

    var name: String? = null
    var contact_name: String? = null
    var contact_mobile: String? = null
    var contact_email: String? = null
    var url: String? = null
    var country_id: Long? = null
    var classiyf_id: Long? = null
    var yyzz_pic_url: String? = null
}
