/*
 * Request parameter carrying only an access token for a client-token request.
 */
package com.ds.taitiao.param.order

import com.ds.taitiao.common.BaseParam

class GetClientTokenParam : BaseParam() {
    var access_token : String? = null
}
