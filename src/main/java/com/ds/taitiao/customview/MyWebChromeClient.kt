package com.ds.taitiao.customview

import android.graphics.Bitmap
import android.webkit.WebChromeClient

//自己定义的WebChromeClient
class MyWebChromeClient: WebChromeClient() {
    var previewPicUrl: String? = null

    /**
     * Returns whatever poster the platform WebChromeClient supplies to show before a video plays, possibly null.
     */
    override fun getDefaultVideoPoster(): Bitmap? {
        return super.getDefaultVideoPoster()
    }


}
