package com.ds.taitiao.util;

import android.net.Uri;

import java.io.File;
import java.io.IOException;

public class MediaUtil {

    /**
     * The file, made empty in its folder (the folder is made too); it is returned even when it
     * can't be made.
     */
    public static File createNewFile(String dir, String name) {
        File folder = new File(dir);
        File file = new File(folder, name);
        if (folder.isDirectory() || folder.mkdirs()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    public static Uri getUri(File file) {
        return Uri.fromFile(file);
    }
}
