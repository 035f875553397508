/*
 * Holds a single nullable token string, null until assigned.
 */
package com.ds.taitiao.result

class PayPalClientTokenResult {
    var token: String? = null
}
