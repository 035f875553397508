/*
 * Wraps Gson to turn objects into JSON text, and JSON text back into a bean, a list of beans, a
 * list of maps or a map. It also reads a text file from the app's assets. Each conversion builds a
 * fresh Gson, so calls share no state. changeGsonToList catches parse errors and returns whatever
 * it has read so far, while the other conversions let Gson exceptions reach the caller.
 */
package com.ds.taitiao.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 描述：
 * Gson解析
 * 步骤：
 * 1.createGsonString(Object obj),将obj转换成json格式字符串
 * 2.changeGsonToBean(String gsonString, Class<T> cls)，将json格式字符串转成Javabean对象.
 * 3.changeGsonToList(String gsonString, Class<T> cls),将json格式的字符串转成List<T>
 * 4.changeGsonToListMaps(String gsonString)，将json格式字符串转成List<Map<T>>,map的key是String,value是T对象
 * 5.changeGsonToMaps(String gsonString)，将json格式字符串转成Map<T>,map的key是String,value是T对象
 */

public class GsonTools {


    /**
     * 创建gson字符串
     */
    public static String createGsonString(Object obj) {
        Gson gson = new Gson();
        return gson.toJson(obj);
    }

    /**
     * 将json格式字符串转成bean对象
     */
    public static <T> T changeGsonToBean(String gsonString, Class<T> cls) {
        Gson gson = new Gson();
        return gson.fromJson(gsonString, cls);
    }

    /**
     * 将gsonString转换成List<T>
     */
    public static <T> List<T> changeGsonToList(String gsonString, Class<T> cls) {
        List<T> list = new ArrayList<T>();
        try {
            Gson gson = new Gson();
            // The whole string is parsed first and must be a top-level array; an object or
            // malformed text throws here and leaves the list empty. Each element is then mapped to
            // cls on its own, so "[{...},{...}]" yields two beans.
            JsonArray array = new JsonParser().parse(gsonString).getAsJsonArray();
            for (final JsonElement elem : array) {
                list.add(gson.fromJson(elem, cls));
            }
        } catch (Exception e) {
            // If element 3 of 5 fails, for example, the caller gets the two beans already added.
            e.printStackTrace();
        }

        return list;
    }

    /**
     * 将gsonString转成List<Map<String ,T>>
     */

    public static <T> List<Map<String, T>> changeGsonToListMaps(String gsonString) {
        List<Map<String, T>> list = null;
        Gson gson = new Gson();
        // T is erased at runtime, so Gson fills values with its default types, such as Double for
        // numbers and LinkedTreeMap for nested objects. Null or empty input returns null.
        list = gson.fromJson(gsonString, new TypeToken<List<Map<String, T>>>() {
        }.getType());
        return list;
    }

    /**
     * 将gsonString转成Map<String ,T>
     */

    public static <T> Map<String, T> changeGsonToMaps(String gsonString) {
        Map<String, T> map = null;
        Gson gson = new Gson();
        // Values are typed the same way as in changeGsonToListMaps, and null or empty input again
        // gives null.
        map = gson.fromJson(gsonString, new TypeToken<Map<String, T>>() {
        }.getType());
        return map;
    }

    /**
     * 把assets里面的json取出来
     */
    public static String getJson(Context context, String fileName) {

        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        // try-with-resources closes the reader and the asset stream even when reading fails. A
        // missing file is printed and yields an empty string.
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open(fileName), "utf-8"))) {
            String line;
            while ((line = bf.readLine()) != null) {
                // readLine strips line terminators, so lines are joined with no separator; this
                // does not change JSON but merges the lines of other text.
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

}
