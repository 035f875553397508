// Stand-in for the Weibo SDK, which can't be had here: only the members this app calls.
package com.sina.weibo.sdk.share;

public interface WbShareCallback {
    void onWbShareSuccess();

    void onWbShareCancel();

    void onWbShareFail();
}
