/*
 * Adds one ImageView to the player as its thumbnail view. loadCoverImage creates it center-cropped
 * on the first call, registers it through setThumbImageView, and then loads each picture into it
 * through GlideUtils.
 */
package com.ds.taitiao.customview;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ds.taitiao.util.GlideUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 列表中的视频播放器：视频开始前显示封面图
 */
public class CoverVideoView extends StandardGSYVideoPlayer {

    private ImageView coverImage;

    public CoverVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the picture at url as the cover, with placeholderRes until it has loaded.
     */
    public void loadCoverImage(String url, @DrawableRes int placeholderRes) {
        // Reused after the first call, so later calls only swap the picture and never set a second
        // thumbnail view.
        if (coverImage == null) {
            coverImage = new ImageView(getContext());
            coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            setThumbImageView(coverImage);
        }
        GlideUtils.loadImageWithPlaceholder(getContext(), url, placeholderRes, coverImage);
    }
}
