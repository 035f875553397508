/*
 * Request fields for the hot-key query: a type code and the search text.
 */
package com.ds.taitiao.param

import com.ds.taitiao.common.BaseParam

class HotKeyParam : BaseParam() {
    var type: Int? = null
    var searchkey: String? = null
}
