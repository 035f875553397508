// Stand-in for GSYVideoPlayer, which can't be had here: only the members this app calls. It plays nothing.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

public class GSYVideoManager {

    private GSYVideoManager() {
    }

    /** Leaves a player's full-screen window if one is open; none ever opens here, so always false. */
    public static boolean backFromWindowFull(Context context) {
        return false;
    }
}
