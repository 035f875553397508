// Stand-in for the Weibo SDK, which can't be had here: only the members this app calls.
// Weibo is never installed here: a share fails at once, reported to the sharing screen when it is
// the callback, and no result intent ever comes back.
package com.sina.weibo.sdk.share;

import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    private final Context context;

    public WbShareHandler(Context context) {
        this.context = context;
    }

    public void registerApp() {
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        if (context instanceof WbShareCallback) {
            ((WbShareCallback) context).onWbShareFail();
        }
    }

    public void doResultIntent(Intent intent, WbShareCallback callback) {
    }
}
