// Stand-in for the PictureSelector library, which can't be had here: only the members this app calls.
package com.luck.picture.lib.rxbus2;

public enum ThreadMode {
    CURRENT_THREAD, MAIN
}
