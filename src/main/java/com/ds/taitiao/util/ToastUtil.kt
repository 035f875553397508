/*
 * Shows toasts through the application context, so callers need no activity. show is short and
 * show1 is long, taking either text or a string resource id.
 */
package com.ds.taitiao.util

import android.widget.Toast

import com.ds.taitiao.application.MyApplication

/**
 * Toast工具类。
 *
 */
object ToastUtil {

    public fun show(msg: String) {
        Toast.makeText(MyApplication.mApplication, msg, Toast.LENGTH_SHORT).show()
    }

    public fun show1(msg: String) {
        Toast.makeText(MyApplication.mApplication, msg, Toast.LENGTH_LONG).show()
    }

    public fun show(resId: Int) {
        Toast.makeText(MyApplication.mApplication, resId, Toast.LENGTH_SHORT).show()
    }
}
