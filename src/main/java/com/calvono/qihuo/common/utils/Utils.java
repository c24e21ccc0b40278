/*
 * Keeps the Application in a static field so code without a context can reach one; getContext
 * returns null until init runs.
 */
package com.calvono.qihuo.common.utils;

import android.app.Application;
import android.content.Context;

/**
 * 持有 Application
 */
public class Utils {

    private static Application sApplication;

    public static void init(Application app) {
        sApplication = app;
    }

    public static Context getContext() {
        return sApplication;
    }
}
