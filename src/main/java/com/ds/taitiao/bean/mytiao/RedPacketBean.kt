/*
 * Pairs a nullable RedPacketPayBean with a nullable paytype code.
 */
package com.ds.taitiao.bean.mytiao

class RedPacketBean {
    var pay: RedPacketPayBean? = null
    var paytype: Int? = null     //  1.微信支付, 3.支付宝支付
}
