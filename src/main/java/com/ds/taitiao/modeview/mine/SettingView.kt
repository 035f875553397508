/*
 * Callbacks a settings screen implements to receive a VersionResult and to start feedback.
 */
package com.ds.taitiao.modeview.mine

import com.ds.taitiao.modeview.BaseView
import com.ds.taitiao.result.VersionResult

interface SettingView : BaseView {
    fun getVersion(result: VersionResult)

    fun feedback()
}
