/*
 * Holds the login account and email for a verification-code request.
 */
package com.ds.taitiao.param.common

import com.ds.taitiao.common.BaseParam

class GetVCodeParam : BaseParam() {
    /**
     * login_account
     * email
     */

    var login_account: String? = null
    var email: String? = null


}
