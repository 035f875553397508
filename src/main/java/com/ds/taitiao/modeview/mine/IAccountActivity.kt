package com.ds.taitiao.modeview.mine

import com.ds.taitiao.modeview.BaseView

/**
 * @Description:    IAccountActivity
 */
interface IAccountActivity :BaseView {
}
