// Stand-in for GSYVideoPlayer, which can't be had here: only the members this app calls. It plays nothing.
package com.shuyu.gsyvideoplayer.utils;

/** A helper for playing videos in list rows; the app only passes it around. */
public class GSYVideoHelper {

    public static class GSYVideoHelperBuilder {
    }
}
