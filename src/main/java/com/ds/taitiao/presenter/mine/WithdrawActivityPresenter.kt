/*
 * Binds the withdraw view to BasePresenter and adds no logic of its own.
 */
package com.ds.taitiao.presenter.mine

import com.ds.taitiao.modeview.mine.IWithdrawActivity
import com.ds.taitiao.presenter.BasePresenter

class WithdrawActivityPresenter : BasePresenter<IWithdrawActivity>() {
}
