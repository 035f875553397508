/*
 * Holds a single nullable job_id, left null until a caller sets it.
 */
package com.ds.taitiao.param.mine

import com.ds.taitiao.common.BaseParam

class JobDetailParam : BaseParam() {
    /**
     * job_id : 1
     */

    var job_id: Long? = null
}
