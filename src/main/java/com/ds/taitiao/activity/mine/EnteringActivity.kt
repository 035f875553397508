/*
 * A menu screen that only opens one of three sign-up screens: merchant, pusher or job seeker. Each
 * is started as a new activity without expecting a result. It uses the base presenter type and
 * sets no presenter of its own.
 */
package com.ds.taitiao.activity.mine

import android.content.Intent
import android.os.Bundle
import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseActivity
import com.ds.taitiao.modeview.BaseView
import com.ds.taitiao.presenter.BasePresenter
import kotlinx.android.synthetic.main.activity_entering.*

class EnteringActivity : BaseActivity<BasePresenter<BaseView>>() {
    override fun initLayout(): Int {
        return R.layout.activity_entering
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        setToolbarWithoutTitle(toolbar)

    }

    override fun addListeners() {
        super.addListeners()
//        商家入驻
        tv_merchant.setOnClickListener {
            startActivity(Intent(this, MerchantSettleActivity::class.java))
        }
//        推手入住
        tv_pusher.setOnClickListener {
            startActivity(Intent(this, PusherSignActivity::class.java))
        }
//        求职入驻
        tv_offer.setOnClickListener {
            startActivity(Intent(this, JobActivity::class.java))
        }
    }
}
