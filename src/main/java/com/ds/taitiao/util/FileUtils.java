package com.ds.taitiao.util;

import com.ds.taitiao.common.Settings;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class FileUtils {

    /**
     * A new empty picture file in the temp folder, or null when there is no temp folder or the
     * file can't be made.
     */
    public static File getFile() {
        if (Settings.INSTANCE.getTEMP_PATH().isEmpty()) {
            return null;
        }
        File dir = new File(Settings.INSTANCE.getTEMP_PATH());
        dir.mkdirs();
        File file = new File(dir, UUID.randomUUID() + ".jpg");
        try {
            return file.createNewFile() ? file : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Deletes the file, or the folder with everything in it.
     */
    public static void deleteFile(String path) {
        delete(new File(path));
    }

    static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
