/*
 * Only declares a no-argument callback for a tap on an image.
 */
package com.ds.taitiao.adapter;

/**
 * 图片预览
 */
public class ImagePreviewAdapter {

    public interface OnImageClickListener {
        void onImageClick();
    }
}
