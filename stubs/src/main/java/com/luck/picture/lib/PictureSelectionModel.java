// Stand-in for the PictureSelector library, which can't be had here: only the members this app calls.
// The request goes to the system's picker (images) or camera app. They neither crop, compress nor
// preview, so those settings are taken and have no effect here.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

public class PictureSelectionModel {
    private final Activity activity;
    private final boolean camera;
    private final int mimeType;
    private int selectionMode = PictureConfig.MULTIPLE;
    private int maxSelectNum = 9;

    PictureSelectionModel(Activity activity, boolean camera, int mimeType) {
        this.activity = activity;
        this.camera = camera;
        this.mimeType = mimeType;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    /**
     * The minimum is ignored in this stub, while PictureSelector keeps the user from confirming
     * with fewer items.
     */
    public PictureSelectionModel minSelectNum(int minSelectNum) {
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        return this;
    }

    public PictureSelectionModel previewImage(boolean previewImage) {
        return this;
    }

    public PictureSelectionModel previewEggs(boolean previewEggs) {
        return this;
    }

    /**
     * No camera tile is shown here, while PictureSelector puts one first in its grid when this is
     * true.
     */
    public PictureSelectionModel isCamera(boolean isCamera) {
        return this;
    }

    public PictureSelectionModel isGif(boolean isGif) {
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enableCrop) {
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int kb) {
        return this;
    }

    public PictureSelectionModel cropCompressQuality(int quality) {
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean enabled) {
        return this;
    }

    public PictureSelectionModel circleDimmedLayer(boolean circle) {
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean show) {
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean show) {
        return this;
    }

    public PictureSelectionModel isDragFrame(boolean drag) {
        return this;
    }

    public PictureSelectionModel rotateEnabled(boolean enabled) {
        return this;
    }

    public PictureSelectionModel scaleEnabled(boolean enabled) {
        return this;
    }

    public PictureSelectionModel hideBottomControls(boolean hide) {
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent;
        PictureSelector.limit = camera || selectionMode == PictureConfig.SINGLE ? 1 : maxSelectNum;
        if (camera) {
            intent = new Intent(mimeType == PictureMimeType.TYPE_VIDEO ? MediaStore.ACTION_VIDEO_CAPTURE
                    : MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType(mimeType == PictureMimeType.TYPE_VIDEO ? "video/*" : "image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // The system picker takes no maximum, so with maxSelectNum 3 the user may pick five,
            // and obtainMultipleResult keeps only the first three.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, PictureSelector.limit > 1);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
