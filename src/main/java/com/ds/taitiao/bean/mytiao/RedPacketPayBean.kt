package com.ds.taitiao.bean.mytiao

/**
 * Every field is a nullable String, so even the numeric timestamp is held as text and any missing
 * key stays null.
 */
class RedPacketPayBean {
    /**
     * appid : <APP_ID>
     * body : 商品交易
     * partnerid : <PARTNER_ID>
     * prepayid : <PREPAY_ID>
     * packagename : Sign=WXPay
     * noncestr : 9o0ddplm82yarrj3fy8w28ekps26adyt
     * timeStamp : 1534943293
     * sign : <SIGN>
     */

    var appid: String? = null
    var body: String? = null
    var partnerid: String? = null
    var prepayid: String? = null
    var packagename: String? = null
    var noncestr: String? = null
    var timeStamp: String? = null
    var sign: String? = null
}
