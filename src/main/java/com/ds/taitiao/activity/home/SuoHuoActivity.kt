package com.ds.taitiao.activity.home

import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseActivity
import com.ds.taitiao.modeview.BaseView
import com.ds.taitiao.presenter.BasePresenter
import kotlinx.android.synthetic.main.activity_suo_huo.*

/**
 * 锁货: opened by "立即预约" on a goods of type 1; it only tells that booking is not open.
 */
class SuoHuoActivity : BaseActivity<BasePresenter<BaseView>>() {

    override fun initLayout() = R.layout.activity_suo_huo

    override fun initViews() {
        super.initViews()
        setToolbarWithoutTitle(toolbar)
    }
}
