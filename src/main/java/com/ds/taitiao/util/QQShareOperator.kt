/*
 * Builds a share request for the Tencent QQ SDK and sends it to QQ when the type is 1, or to Qzone
 * for any other type. The constructor creates the Tencent instance and a Bundle, and the fluent
 * setters fill that Bundle. send must come last, because it adds the app name and hands the Bundle
 * to the SDK. The hosting activity must forward its onActivityResult here so the SDK receives the
 * share result. That result goes to the listener given to setCallback or, when none was set, to
 * this object's own toast callbacks.
 */
package com.ds.taitiao.util

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils

import com.ds.taitiao.R
import com.ds.taitiao.application.MyApplication
import com.ds.taitiao.common.Constants
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError

import java.io.File
import java.io.IOException
import java.lang.ref.SoftReference
import java.util.ArrayList
import java.util.Locale

class QQShareOperator(activity: Activity, type: Int = 0): IUiListener {

    /**
     * Holds every share field: setters write into it and send reads it, so a value set after send
     * only goes out on the next send.
     */
    private var param: Bundle
    private var mType: Int
    private var mTencent: Tencent

    private lateinit var mActivity: Activity
    private var mCallback: IUiListener? = null
    private var appName: String = ""



    init {
        mActivity = SoftReference<Activity>(activity).get()!!
        mTencent = Tencent.createInstance(Constants.QQ_APP_ID, MyApplication.mApplication.applicationContext)
        param = Bundle()
        appName = mActivity.resources.getString(R.string.app_name)
        mType = type
        if(mType == 1){
            param.putInt("req_type", type)
        }else{
            param.putInt("req_type", type)
        }
    }


    fun setUrl(url: String?): QQShareOperator {
        if(mType == 1){
            param.putString("targetUrl", url ?: "")
        }else{
            param.putString("targetUrl", url ?: "")
        }
        return this
    }


    fun setTitle(title: String?): QQShareOperator {
        var title: String = title ?: ""
        // Titles over 30 characters keep their first 26 plus "...", so a 40-character title
        // becomes 29 characters.
        if(title.length > 30){
            title = "${title.substring(0,26)}..."
        }
        if(mType == 1){
            param.putString("title", title)
        }else{
            param.putString("title", title)
        }
        return this
    }


    fun setDescription(description: String?): QQShareOperator {
        var description = description ?: ""
        // Summaries over 40 characters keep their first 36 plus "...", so a 50-character text
        // becomes 39 characters.
        if(description.length > 40){
            description = "${description.substring(0,36)}..."
        }
        if(mType == 1){
            param.putString("summary", description)
        }else{
            param.putString("summary", description)
        }
        return this
    }


    /**
     * QQ takes a single imageUrl string, while Qzone takes a one-entry list. A null url stays null
     * for QQ but becomes an empty string for Qzone.
     */
    fun setImageUrl(url: String?): QQShareOperator {
        if(mType == 1){
            param.putString("imageUrl", url)
        }else{
            val list = ArrayList<String>()
            list.add(url ?: "")
            param.putStringArrayList("imageUrl", list)
        }
        return this
    }


    @Throws(IOException::class)
    fun setImage(resId: Int): QQShareOperator {
        // Each call replaces the same cache file, scales the resource to 50×50 pixels, saves it
        // there and passes the file's path to setImageUrl.
        val file = File(mActivity.getCacheDir(), "logo.png")
        if (file.exists() && file.isFile) {
            file.delete()
        }
        file.createNewFile()
        val bitmap = BitmapFactory.decodeResource(mActivity.resources, resId)
        val result = Bitmap.createScaledBitmap(bitmap, 50, 50, true)
        BitmapUtil.saveToFile(result, file)
        setImageUrl(file.absolutePath)
        return this
    }


    fun setName(appName: String?): QQShareOperator {
        // A null name falls back to the app_name string resource.
        this.appName = appName ?: MyApplication.mApplication.resources.getString(R.string.app_name)
        return this
    }

    fun setCallback(callback: IUiListener): QQShareOperator {
        this.mCallback = callback
        return this
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
        if (mTencent != null) {
            mTencent.onActivityResult(requestCode, resultCode, data)
        }
    }


    fun send() {
        if (mTencent == null || !isQQInstalled()) {
            ToastUtil.show("您未安装QQ，暂时无法分享")
            return
        }

        // The app name is written only here, so the last setName before send wins. Qzone shares
        // also get cflag 1.
        if(mType == 1){
            param.putString("appName", appName)
            mTencent.shareToQQ(mActivity, param, mCallback ?: this)
        }else{
            param.putString("appName", appName)
            param.putInt("cflag", 1)
            mTencent.shareToQzone(mActivity, param, mCallback ?: this)
        }
    }


    override fun onComplete(p0: Any?) {
        ToastUtil.show("分享成功")
    }

    override fun onCancel() {
        ToastUtil.show("分享已取消")
    }

    override fun onError(p0: UiError?) {
        ToastUtil.show("分享失败")
    }

    fun isQQInstalled(): Boolean {
        if (mActivity == null) {
            return false
        }
        val packageManager = mActivity.packageManager
        if (packageManager != null) {
            // Scans every installed package and compares each lower-cased package name with the QQ
            // mobile package name.
            val packageList = packageManager.getInstalledPackages(0)
            for (info in packageList) {
                val name = info.packageName.toLowerCase(Locale.getDefault())
                if (TextUtils.equals(name, "com.tencent.mobileqq")) {
                    return true
                }
            }
        }
        return false
    }

}
