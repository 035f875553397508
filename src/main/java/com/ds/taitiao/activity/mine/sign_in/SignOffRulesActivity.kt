/*
 * A screen with a back toolbar. Once setup ends it asks its SignRulesPresenter for the sign-in
 * rules and shows the text it gets back in a WebView.
 */
package com.ds.taitiao.activity.mine.sign_in

import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseActivity
import com.ds.taitiao.modeview.GetRulesView
import com.ds.taitiao.presenter.mine.SignRulesPresenter
import kotlinx.android.synthetic.main.activity_sign_off_rules.*

/**
 * 签到规则: the rules text the server keeps, shown as HTML.
 */
class SignOffRulesActivity : BaseActivity<SignRulesPresenter>(), GetRulesView {

    override fun initLayout() = R.layout.activity_sign_off_rules

    override fun initPresenter() {
        super.initPresenter()
        mPresenter = SignRulesPresenter()
    }

    override fun initViews() {
        super.initViews()
        setToolbarWithoutTitle(toolbar)
    }

    override fun requestOnCreate() {
        super.requestOnCreate()
        mPresenter.getSignRules()
    }

    override fun getRules(bean: String) {
        // Loaded as UTF-8 HTML with a null base URL, so relative links and images in the text have
        // no site to resolve against.
        webView.loadDataWithBaseURL(null, bean, "text/html", "utf-8", null)
    }
}
