// Stand-in for GSYVideoPlayer, which can't be had here: only the members this app calls. It plays nothing.
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

public class Debuger {

    private static final String TAG = "GSYVideoPlayer";

    private Debuger() {
    }

    public static void printfError(String log) {
        Log.e(TAG, log);
    }
}
