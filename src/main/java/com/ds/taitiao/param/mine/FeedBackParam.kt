/*
 * Request fields for sending feedback: the user, a name, a mobile number and the text.
 */
package com.ds.taitiao.param.mine

import com.ds.taitiao.common.BaseParam

class FeedBackParam : BaseParam() {
    var user_id: String? = null
    var name: String? = null
    var mobile: String? = null
    var content: String? = null
}
