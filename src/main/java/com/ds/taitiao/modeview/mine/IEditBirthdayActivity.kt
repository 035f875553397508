package com.ds.taitiao.modeview.mine

import com.ds.taitiao.modeview.BaseView

/**
 * @Description:    IEditBirthdayActivity
 */
interface IEditBirthdayActivity :BaseView {
}
