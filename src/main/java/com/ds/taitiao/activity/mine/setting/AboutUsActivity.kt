/*
 * Shows an about screen with the rounded app logo and the application's version, and closes on the
 * toolbar's back arrow.
 */
package com.ds.taitiao.activity.mine.setting

import android.support.v7.widget.Toolbar
import android.widget.ImageView
import android.widget.TextView

import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseActivity
import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.modeview.BaseView
import com.ds.taitiao.presenter.BasePresenter
import com.ds.taitiao.util.GlideUtils

class AboutUsActivity : BaseActivity<BasePresenter<BaseView>>() {

    override fun initLayout(): Int {
        return R.layout.activity_about_us
    }

    override fun initViews() {
        super.initViews()
        // The logo is the bundled mipmap resource, loaded through GlideUtils with the empty string
        // and 10 passed through as given.
        GlideUtils.LoadImageRound(mContext,R.mipmap.logo,"",findViewById<ImageView>(R.id.img_logo),10)
        // The version text comes from the MyApplication singleton and is appended after a fixed
        // label.
        findViewById<TextView>(R.id.tv_version).text = "版本信息：" + MyApplication.mApplication.version
    }

    override fun addListeners() {
        super.addListeners()
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            onBackPressed()
        }
    }



}
