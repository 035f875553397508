/*
 * A single-layout screen with a transparent status bar. Its enter button opens MainActivity and
 * then finishes this screen, so pressing back from the main tabs does not come back here.
 */
package com.ds.taitiao.activity

import android.content.Intent
import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseActivity
import com.ds.taitiao.presenter.BasePresenter
import kotlinx.android.synthetic.main.activity_guide.*

/**
 * First-run screen: shown once after install, then the main tabs.
 */
class GuideActivity : BaseActivity<BasePresenter<*>>() {

    override fun initLayout(): Int = R.layout.activity_guide

    override fun isImmersionBarTransparent(): Boolean = true

    override fun addListeners() {
        tv_enter.setOnClickListener {
            startActivity(Intent(mContext, MainActivity::class.java))
            finish()
        }
    }
}
