package com.ds.taitiao.bean.order

import java.io.Serializable

/**
 * What the server hands back to pay an order: the signed WeChat request fields, or the Alipay
 * order string in body.
 */
class PayValue : Serializable {
    var appid: String? = null
    var partnerid: String? = null
    var prepayid: String? = null
    var packagename: String? = null
    var noncestr: String? = null
    var timeStamp: String? = null
    var sign: String? = null
    var body: String? = null
}
