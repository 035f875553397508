/*
 * Declares a presenter for IEditBirthdayActivity with no members beyond BasePresenter's.
 */
package com.ds.taitiao.presenter.mine

import com.ds.taitiao.modeview.mine.IEditBirthdayActivity
import com.ds.taitiao.presenter.BasePresenter

class EditBirthdayPresenter : BasePresenter<IEditBirthdayActivity>()
