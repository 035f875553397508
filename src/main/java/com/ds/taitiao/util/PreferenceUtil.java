package com.ds.taitiao.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.ds.taitiao.application.MyApplication;

public class PreferenceUtil {

    private static final String PREF_NAME = "taitiao";
    public static final String PREF_WITH_DRAW = "wd_type"; //提现方式
    public static final String PREF_SIGN = "sign"; //用户设置签名
    public static final String DRAFT = "draft"; //草稿箱
    public static final String HOME_CITY = "h_city"; //首页选择城市
    public static final String USER_ROLE = "role"; //用户角色



    /**
     * 储存字符串
     *
     * @param key   键
     * @param value 值
     */
    public static void save(@NonNull String key, String value) {
        // Null is stored as "", so a saved key never reads back as null.
        if (null == value) {
            value = "";
        }
        // commit writes synchronously and blocks the calling thread until the file is written.
        getEditor().putString(key, value).commit();
    }

    /**
     * 保存int
     *
     * @param key
     * @param value
     */
    public static void save(@NonNull String key, int value) {
        getEditor().putInt(key, value).commit();
    }

    /**
     * 保存long
     *
     * @param key
     * @param value
     */
    public static void save(@NonNull String key, long value) {
        getEditor().putLong(key, value).commit();
    }

    /**
     * 保存boolean
     *
     * @param key
     * @param value
     */
    public static void save(@NonNull String key, boolean value) {
        getEditor().putBoolean(key, value).commit();
    }

    /**
     * 获取字符串
     *
     * @param key          键
     * @param defaultValue 默认值
     */
    public static String getString(@NonNull String key, String defaultValue) {
        return getInstance().getString(key, defaultValue);
    }


    /**
     * 获取int
     *
     * @param key          字段
     * @param defaultValue 默认值
     * @return
     */
    public static int getInt(@NonNull String key, int defaultValue) {
        return getInstance().getInt(key, defaultValue);
    }

    /**
     * 获取Long
     * @param key          字段
     * @param defaultValue 默认值
     * @return
     */
    public static Long getLong(@NonNull String key, int defaultValue) {
        // The int default is widened to long, and the result is boxed to Long.
        return getInstance().getLong(key, defaultValue);
    }

    /**
     * 获取boolean
     *
     * @param key          字段
     * @param defaultValue 默认值
     * @return
     */
    public static boolean getBoolean(@NonNull String key, boolean defaultValue) {
        return getInstance().getBoolean(key, defaultValue);
    }

    /**
     * 获取Editor
     *
     * @return 方便更多复杂的操作
     */
    public static SharedPreferences.Editor getEditor() {
        // Each call returns a new Editor. Changes made through it take effect only after commit or
        // apply.
        return getInstance().edit();
    }

    private static SharedPreferences getInstance() {
        // All keys share one private preferences file, "taitiao".
        return MyApplication.getInstance().getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
    }

}
