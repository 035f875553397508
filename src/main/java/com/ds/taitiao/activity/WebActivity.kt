package com.ds.taitiao.activity

import android.webkit.WebViewClient
import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseActivity
import com.ds.taitiao.modeview.BaseView
import com.ds.taitiao.presenter.BasePresenter
import kotlinx.android.synthetic.main.activity_web.*

/**
 * Shows the web page given as the "url" extra (home banners of the link type).
 */
class WebActivity : BaseActivity<BasePresenter<BaseView>>() {

    private var url: String? = null

    override fun initLayout() = R.layout.activity_web

    override fun getIntentData() {
        super.getIntentData()
        url = intent?.getStringExtra("url")
    }

    override fun initViews() {
        super.initViews()
        setToolbarWithoutTitle(toolbar)
        webView.settings.javaScriptEnabled = true
        // Links on the page open in this screen, not in a browser.
        webView.webViewClient = WebViewClient()
        url?.let { webView.loadUrl(it) }
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }
}
