/*
 * Holds hotKeys, a nullable mutable list of ClassifyBean items.
 */
package com.ds.taitiao.result

import com.ds.taitiao.bean.tiaoji.ClassifyBean

class HotKeyResult {

    var hotKeys: MutableList<ClassifyBean>? = null
}
