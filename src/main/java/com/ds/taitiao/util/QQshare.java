/*
 * Shares a title, summary, link and image to QQ friends or Qzone through the Tencent SDK. A
 * constructor stores the activity and the content, and a share method builds a QQAuth token and a
 * QQShare object, fills a Bundle and hands it to doShareToQQ or doShareToQzone. Both send results
 * to the one shared uiListener, which shows a toast. The host activity must pass its
 * onActivityResult to this object so the SDK can deliver the result.
 */
package com.ds.taitiao.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.ds.taitiao.activity.base.BaseActivity;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class QQshare {

    /**
     * The same id is passed to both QQAuth.createInstance and Tencent.createInstance.
     */
    private static final String AppID="YOUR_QQ_APP_ID";
    public Tencent tencent;//实例
    private Activity mBaseActivity;
    private String title;
    private String description;
    private String link;
    private String pic_url;
    private int shareType=QQShare.SHARE_TO_QQ_TYPE_DEFAULT;//分享类型 默认是图文分享
    public QQShare mQQShare = null;
    private Bitmap shareBitmap;

    /**
     * With the other two constructors, title, description, link and pic_url stay null until a
     * share method runs.
     */
    public QQshare(Activity basedActivity, String title, String description, String link, String pic_url){
        this.mBaseActivity = basedActivity;
        this.title = title;
        this.description = description;
        this.link = link;
        this.pic_url = pic_url;
    }

    public QQshare(BaseActivity baseActivity) {
        this.mBaseActivity = baseActivity;
    }

    public QQshare(BaseActivity baseActivity, Bitmap shareBitmap) {
        this.mBaseActivity = baseActivity;
        this.shareBitmap = shareBitmap;
    }

    /**
     * This shares a local image with the image-only type: the bitmap the third constructor takes,
     * saved to the cache directory, else pic_url as a local path.
     */
    public void QQShareBitmap() {
        // With no bitmap, pic_url keeps its stored value, which is null after the single-argument
        // constructor.
        if (shareBitmap != null) {
            // The file name is fixed, so each call overwrites the same cached PNG.
            File file = new File(mBaseActivity.getCacheDir(), "share.png");
            BitmapUtil.saveToFile(shareBitmap, file);
            pic_url = file.getAbsolutePath();
        }
        final QQAuth mQQAuth = QQAuth.createInstance(AppID, mBaseActivity);
        // mQQShare must be set here because doShareToQQ reads it.
        mQQShare = new QQShare(mBaseActivity, mQQAuth.getQQToken());
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, pic_url);
        doShareToQQ(params);
    }

    public void QQShare(){
        // QQShareBitmap skips this check; the two text shares stop here with a toast when QQ is
        // missing.
        if(!isQQInstalled()){
            ToastUtil.INSTANCE.show("您未安装QQ客户端");
            return;
        }
        //新建分享基本内容
        final QQAuth mQQAuth = QQAuth.createInstance(AppID, mBaseActivity);
        mQQShare = new QQShare(mBaseActivity, mQQAuth.getQQToken());
        //创建实例
        tencent = Tencent.createInstance(AppID, mBaseActivity);
        // Only non-empty pic_url values are added as the image, so a null or empty one sends a
        // text-and-link share.
        final Bundle params = new Bundle();
        //分享类型
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        //分享的内容标题
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        //分享的内容摘要
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, description);
        //分享的内容跳转URL
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, link);
        //分享的图片的URL或者本地路径
        if(!TextUtils.isEmpty(pic_url))
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, pic_url);

        doShareToQQ(params);
    }

    public void QQZoneShare() {
        if (!isQQInstalled()) {
            ToastUtil.INSTANCE.show("您未安装QQ客户端");
            return;
        }
        //新建分享基本内容
        final QQAuth mQQAuth = QQAuth.createInstance(AppID, mBaseActivity);
        mQQShare = new QQShare(mBaseActivity, mQQAuth.getQQToken());
        //创建实例
        tencent = Tencent.createInstance(AppID, mBaseActivity);
        Bundle params = new Bundle();
        params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
        params.putString(QzoneShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, description);
        params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, link);
        // The Qzone image key takes a list, which here holds just the one pic_url.
        if(!TextUtils.isEmpty(pic_url)){
            ArrayList<String> imageUrls = new ArrayList<>();
            imageUrls.add(pic_url);
            params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, imageUrls);
        }
        doShareToQzone(params);
    }

    /**
     * 分享给QQ好友
     */
    public void doShareToQQ(Bundle params) {
        // mQQShare is null until QQShare, QQZoneShare or QQShareBitmap has run, so calling this
        // first throws a NullPointerException.
        mQQShare.shareToQQ(mBaseActivity, params, uiListener);

    }

    /**
     * 分享给QQ空间
     */
    public void doShareToQzone(Bundle params){
        // QzoneShare 支持传多个imageUrl
        tencent.shareToQzone(mBaseActivity, params, uiListener);

    }

    /**
     * One listener serves both share paths and the onActivityResult callback, so every outcome
     * shows the same three toasts.
     */
    IUiListener uiListener = new IUiListener() {
        @Override
        public void onCancel() {
            QQUtil.toastMessage(mBaseActivity, "取消分享");
        }

        @Override
        public void onError(UiError e) {
            // The SDK's errorMessage is added to the toast text, and the extra "e" argument picks
            // a different toast call.
            QQUtil.toastMessage(mBaseActivity, "分享失败," + e.errorMessage, "e");
        }

        @Override
        public void onComplete(Object response) {
            QQUtil.toastMessage(mBaseActivity, "分享成功");
        }

    };

    /**
     * Without this call from the host activity's own onActivityResult, uiListener never receives
     * the share result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
    }

    /**
     * 验证用户是否安装了qq
     */
    public boolean isQQInstalled() {
        PackageManager manager = mBaseActivity.getPackageManager();
        if (manager != null) {
            // Flag 0 requests basic package info, and the loop scans every installed package until
            // the first match.
            List<PackageInfo> infos = manager.getInstalledPackages(0);
            for (PackageInfo info : infos) {
                // The name is lowercased before comparing, so a package name that differs only in
                // case also counts as QQ.
                String name = info.packageName.toLowerCase(Locale.getDefault());
                if (TextUtils.equals(name, "com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }
}
