/*
 * Holds one nullable PayPal client token string.
 */
package com.ds.taitiao.bean.order

class PayPalClientTokenBean {

    /**
     * clientToken : <CLIENT_TOKEN>
     */

    var clientToken: String? = null
}
