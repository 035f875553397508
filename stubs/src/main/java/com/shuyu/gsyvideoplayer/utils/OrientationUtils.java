// Stand-in for GSYVideoPlayer, which can't be had here: only the members this app calls. It plays nothing.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/** Turns the screen with the player; with nothing playing it leaves the screen as it is. */
public class OrientationUtils {

    private boolean mEnable = true;

    public OrientationUtils(Activity activity, StandardGSYVideoPlayer player) {
    }

    public boolean isEnable() {
        return mEnable;
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    public void resolveByClick() {
    }

    /** Returns to portrait; the screen never left it here, so there is no delay (0 ms). */
    public int backToProtVideo() {
        return 0;
    }

    public void releaseListener() {
    }
}
