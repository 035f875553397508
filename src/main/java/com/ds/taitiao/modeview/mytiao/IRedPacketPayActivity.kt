/*
 * Marker view type that declares nothing beyond BaseView.
 */
package com.ds.taitiao.modeview.mytiao

import com.ds.taitiao.modeview.BaseView

interface IRedPacketPayActivity : BaseView {
}
