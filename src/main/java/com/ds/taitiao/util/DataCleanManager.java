package com.ds.taitiao.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * Sizes and clears the app's caches.
 */
public class DataCleanManager {

    /** Kept when a folder is cleared: the signed-in user and the drafts live there. */
    private static final String[] KEPT = {"shared_prefs", "databases"};

    /**
     * The size of the file or folder, as "0.0B", "12.3KB", "4.5MB" or "1.2GB".
     */
    public static String getCacheSize(File file) {
        double size = sizeOf(file);
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", size, units[unit]);
    }

    public static void cleanInternalCache(Context context) {
        clear(context.getCacheDir());
    }

    public static void cleanExternalCache(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            clear(context.getExternalCacheDir());
        }
    }

    /**
     * Clears what the app keeps under the folder, but not its preferences or databases.
     */
    public static void cleanApplicationData(Context context, String path) {
        clear(new File(path));
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    private static void clear(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (!isKept(child)) {
                FileUtils.delete(child);
            }
        }
    }

    private static boolean isKept(File file) {
        for (String name : KEPT) {
            if (name.equals(file.getName())) {
                return true;
            }
        }
        return false;
    }
}
