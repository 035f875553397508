// Stand-in for the Weibo SDK, which can't be had here: only the members this app calls.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {
    public String title;

    public void setImageObject(Bitmap bitmap) {
    }
}
