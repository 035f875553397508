/*
 * Presenter for IAccountActivity that adds nothing to BasePresenter.
 */
package com.ds.taitiao.presenter.mine

import com.ds.taitiao.modeview.mine.IAccountActivity
import com.ds.taitiao.presenter.BasePresenter

class MyAccountPresenter : BasePresenter<IAccountActivity>()
