/*
 * Maps string tags to activities in a static map so one screen can close another by tag; an
 * activity must be registered before it can be closed, and reusing a tag replaces the earlier
 * entry.
 */
package com.dorrefen.common.utils;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * actiivty管理拥有Map成员
 * 可以通过设定actiivty tag(string)删除对应的activity
 * 在第一次打开某个Activity 记录tag并保存
 */

public class ActivityManager {

    private ActivityManager(){}
    private static Map<String, Activity> destoryMap = new HashMap<>();


    /**
     * 添加tag到试图销毁的activity
     * @param activity
     * @param tag
     */
    public static void addDestoryActivity( Activity activity,String tag){
        destoryMap.put(tag, activity);
    }

    /**
     * 通过tag查找并销毁activity
     * @param tag 需要推出的activity
     */
    public static void destoryActivity(String tag){
        Activity activity = null;
        // The entry is removed before finishing, so an unknown or already closed tag does nothing.
        if ((activity = destoryMap.remove(tag)) != null){
            activity.finish();
        }

    }

}
