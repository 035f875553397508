/*
 * Push-key upload parameters for a user; device defaults to 1 unless changed.
 */
package com.ds.taitiao.param.user

import com.ds.taitiao.common.BaseParam

class UploadPushParam : BaseParam()  {
    var user_id : Long? = null
    var pushkey : String? = null
    var device = 1
}
