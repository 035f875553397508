/*
 * Holds a user id and a job picture string for job certification.
 */
package com.ds.taitiao.param.mine

import com.ds.taitiao.common.BaseParam

class CertificateJobParam : BaseParam() {
    /**
     * user_id : 1
     * job_pic : asdasdasdasdasd
     */

    var user_id: Long? = null
    var job_pic: String? = null

}
