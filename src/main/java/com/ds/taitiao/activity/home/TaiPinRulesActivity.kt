/*
 * Fetches rule text as HTML through RulesPresenter and shows it in a WebView. requestOnCreate
 * starts the request, and the presenter answers through getRules, which loads the string into the
 * page. Each time a page finishes loading, the WebViewClient injects a script that shrinks every
 * image wider than the document body to the body width, e.g. an 800-pixel image in a 360-pixel
 * body becomes 360 wide. Scrollbars are hidden and wide-viewport and overview settings fit the
 * content to the screen.
 */
package com.ds.taitiao.activity.home

import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseActivity
import com.ds.taitiao.modeview.GetRulesView
import com.ds.taitiao.presenter.home.RulesPresenter
import com.luck.picture.lib.tools.ScreenUtils
import kotlinx.android.synthetic.main.activity_tai_pin_rules.*

class TaiPinRulesActivity : BaseActivity<RulesPresenter>(), GetRulesView {
    override fun initPresenter() {
        super.initPresenter()
        // The presenter is created after the base setup, and it must exist before requestOnCreate
        // calls getRules on it.
        mPresenter = RulesPresenter()
    }

    override fun initViews() {
        super.initViews()
        webView.isHorizontalScrollBarEnabled = false//水平不显示
        webView.isVerticalScrollBarEnabled = false; //垂直不显示
        webView.settings.useWideViewPort = true//将图片调整到适合webview的大小
        webView.settings.loadWithOverviewMode = true // 缩放至屏幕的大小
        webView.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS //HTML5的布局会根据提示调整到webview的大小但是字体大小只有两种效果-正常和太大
        webView.webViewClient = object : WebViewClient() {
            // Runs after every completed load, including the HTML loaded by getRules.
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                val winWidth = ScreenUtils.getScreenWidth(mContext).toString()
                // Shrinks images wider than the page to the page width
                view.loadUrl("javascript:function ResizeImages() {" +
                        "var myimg,oldwidth;" +
                        "var maxwidth = document.body.clientWidth;" +
                        "for(i=0;i <document.images.length;i++){" +
                        "myimg = document.images[i];" +
                        "if(myimg.width > maxwidth){" +
                        "oldwidth = myimg.width;" +
                        "myimg.width = maxwidth;" +
                        "}" +
                        "}" +
                        "}")
                // This call must come after the definition above, because the first loadUrl only
                // defines ResizeImages and this one runs it.
                view.loadUrl("javascript:ResizeImages();")
            }
        }
    }

    override fun requestOnCreate() {
        super.requestOnCreate()
        mPresenter.getRules()
    }

    override fun addListeners() {
        super.addListeners()
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    override fun getRules(bean: String) {
        // A null base URL leaves relative links and images without a real base, so only absolute
        // URLs in the HTML can load.
        webView.loadDataWithBaseURL(null, bean, "text/html", "utf-8", null)
    }

    override fun initLayout() = R.layout.activity_tai_pin_rules
}
