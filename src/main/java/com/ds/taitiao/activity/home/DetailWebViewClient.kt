package com.ds.taitiao.activity.home

import android.webkit.WebViewClient

/** 商品详情的网页：点开的链接留在详情的WebView内打开，不跳到浏览器 */
class DetailWebViewClient : WebViewClient()
