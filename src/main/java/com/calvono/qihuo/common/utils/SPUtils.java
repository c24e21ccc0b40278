/*
 * Stores and reads typed key-value pairs in Android SharedPreferences opened in private mode.
 * Single-key methods reach the preferences through the application context from App, while clear,
 * contains and getAll use whatever Context the caller passes. Overloads without a file name all
 * use FILE_NAME, so a value written by putString(key, ...) is read back by getString(key) but not
 * by getString(fileName, key) unless fileName equals FILE_NAME. Getters return fixed defaults for
 * missing keys: 0 for long, false for boolean, -1 for int and an empty string for String.
 */
package com.calvono.qihuo.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvono.qihuo.App;

import java.util.Map;

/**
 * SharePreference 工具类
 */
public class SPUtils {
    /**
     * 保存在手机里面的文件名
     */
    public static final String FILE_NAME = "share_data";

    /**
     * 保存boolean数据
     *
     * @param key    要写入的key
     * @param object 需要写入的数据内容
     */
    public static void putBoolean(String key, Boolean object) {
        // The Boolean argument is unboxed by edit.putBoolean, so passing null throws a
        // NullPointerException before anything is written.
        SharedPreferences sp = App.getContext().getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(key, object);
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // getter called right after sees the new value, but no success result is returned.
        edit.apply();
    }

    public static void putLong(String key, long object) {
        SharedPreferences sp = App.getContext().getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putLong(key, object);
        edit.apply();
    }

    public static long getLong(String key) {
        SharedPreferences sp = App.getContext().getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        // A stored 0 and a missing key both return 0 here, so callers needing the difference
        // should check contains first.
        return sp.getLong(key, 0);
    }

    public static boolean getBoolean(String key) {
        SharedPreferences sp = App.getContext().getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }

    public static void putInt(String key, int object) {
        SharedPreferences sp = App.getContext().getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt(key, object);
        edit.apply();
    }

    public static int getInt(String key) {
        SharedPreferences sp = App.getContext().getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        // The -1 default lets callers spot a missing key only if -1 is never stored as a real
        // value.
        return sp.getInt(key, -1);
    }

    public static void putString(String key, String object) {
        SharedPreferences sp = App.getContext().getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key, object);
        edit.apply();
    }

    /**
     * fileName selects a separate preferences file, which is read back only through the overloads
     * that take the same fileName.
     */
    public static void putString(String fileName, String key, String object) {
        SharedPreferences sp = App.getContext().getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key, object);
        edit.apply();
    }

    public static String getString(String key) {
        SharedPreferences sp = App.getContext().getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    public static String getString(String fileName, String key) {
        SharedPreferences sp = App.getContext().getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }


    /**
     * 移除某个key值已经对应的值
     *
     * @param key 移除对应key
     */
    public static void remove(String key) {
        SharedPreferences sp = App.getContext().getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.remove(key);
        edit.apply();
    }

    /**
     * 移除某个key值已经对应的值
     *
     * @param key 移除对应key
     */
    public static void remove(String fileName, String key) {
        SharedPreferences sp = App.getContext().getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.remove(key);
        edit.apply();
    }

    /**
     * 清除所有数据
     *
     * @param context  上下文
     */
    public static void clear(Context context) {
        // Uses the caller's context, but the file is still FILE_NAME, the same one the single-key
        // methods write.
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // Removes every key in this one file; files written through the fileName overloads are
        // left untouched.
        edit.clear();
        edit.apply();
    }

    /**
     * 清除所有数据
     *
     * @param context  上下文
     */
    public static void clear(Context context, String fileName) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.clear();
        edit.apply();
    }

    /**
     * 查询某个key是否存在
     *
     * @param context  上下文
     * @param key  关键字key
     * @return 查询结果
     */
    public static boolean contains(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // Returns true for any stored key, even one holding false, 0 or -1, which is how a stored
        // default is told apart from a missing key.
        return sp.contains(key);
    }

    /**
     * 查询某个key是否存在
     *
     * @param context  上下文
     * @param key  关键字key
     * @return 查询结果
     */
    public static boolean contains(Context context, String fileName, String key) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    /**
     * 返回所有的键值对
     *
     * @param context  上下文
     */
    public static Map<String, ?> getAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // The map holds each key with the boxed type it was stored as, such as Boolean, Long,
        // Integer or String, so callers must cast per key.
        return sp.getAll();
    }

    /**
     * 返回所有的键值对
     *
     * @param context  上下文
     */
    public static Map<String, ?> getAll(Context context, String name) {
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return sp.getAll();
    }
}
