/*
 * Grabs one still image from the video at a path. It reads the duration first, then asks the
 * retriever for a frame. It returns null for an empty path, a missing duration or a video shorter
 * than one second.
 */
package com.ds.taitiao.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

/**
 * 截取视频第一帧
 */

public class InterceptionUtil {

    /**
    * 获取第一帧图片
     * @param inputPathFile 需要截图的视频地址
    */
    public static Bitmap interceptVideoFirstFrameToBitmap(String inputPathFile){

        if (TextUtils.isEmpty(inputPathFile)){
            return null;
        }


        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
        media.setDataSource(inputPathFile);
        String duration = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);//时长(毫秒)
        if (TextUtils.isEmpty(duration)) {
            return null;
        }
        // Milliseconds are divided by 1000 with integer truncation, so 999 ms gives 0 and returns
        // null, while 1500 ms gives 1 and goes on.
        int intDura = Integer.valueOf(duration) / 1000;
        if(intDura < 1){
            return null;
        }
        // 1000000 is in microseconds, which is the 1 s mark; CLOSEST_SYNC takes the key frame
        // nearest to it.
        return media.getFrameAtTime(1000000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } finally {
            try {
                // Release runs on every return path, including the early nulls. Its exceptions are
                // swallowed so they never replace the result.
                media.release();
            } catch (Exception e) {
            }
        }
    }
}
