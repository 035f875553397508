// Stand-in for GSYVideoPlayer, which can't be had here: only the members this app calls. It plays nothing.
package com.shuyu.gsyvideoplayer.listener;

/** Playback events, for overriding; no playback happens here, so none is ever called. */
public class GSYSampleCallBack {

    public void onPrepared(String url, Object... objects) {
    }

    public void onQuitFullscreen(String url, Object... objects) {
    }
}
