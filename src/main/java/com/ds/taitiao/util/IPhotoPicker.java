/*
 * Declares a photo picker that starts camera or gallery selection, handles the activity result,
 * can crop, and hands a Bitmap or File to a listener according to ReturnType.
 */
package com.ds.taitiao.util;

import android.content.Intent;
import android.graphics.Bitmap;

import java.io.File;

public interface IPhotoPicker {
    enum ReturnType{
        Bitmap,
        File
    }

    void onActivityResult(int requestCode, int resultCode, Intent data);
    void cameraPicker();
    void imagePicker();
    void setReturnType(IPhotoPicker.ReturnType returnType);
    void setOnBitmapListener(IPhotoPicker.BitmapListener listener);
    void cropPhoto(File imageUri, int x, int y);

    /**
     * 接口
     */
    interface BitmapListener {
        void getBitmap(Bitmap bitmap);
        void getFile(File file);
    }



}
