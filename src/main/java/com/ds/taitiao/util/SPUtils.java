/*
 * Stores and reads single values in one private preferences file. setParam chooses the typed put
 * from the value's runtime type and falls back to its string form. getParam chooses the typed get
 * from the default's type, so a value must be read with a default of the type it was written with.
 */
package com.ds.taitiao.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in the app's preferences; the type of the value (or of the default) picks how it is
 * stored and read.
 */
public class SPUtils {

    private static final String FILE_NAME = "taitiao";

    public static void setParam(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, such as a Double, is stored as its toString text; a null value is
            // passed on as a null string.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates memory at once and writes to disk in the background, so a read right after
        // already sees the new value.
        editor.apply();
    }

    public static Object getParam(Context context, String key, Object defaultValue) {
        SharedPreferences preferences = getPreferences(context);
        if (defaultValue instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return preferences.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return preferences.getFloat(key, (Float) defaultValue);
        }
        // A String or null default, or any unlisted type, reads as a string; reading a key stored
        // as an int this way throws ClassCastException.
        return preferences.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
