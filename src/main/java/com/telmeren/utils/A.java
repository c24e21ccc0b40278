/*
 * Static access point to the process-wide Application and a set of shortcuts that send resource,
 * package, permission, activity and UI-thread calls through it. The Application is stored by the
 * first init call, or, if none was made, fetched on demand inside getApp by reflection on
 * ActivityThread. Every helper that calls getApp throws NullPointerException when neither path
 * yields an Application. Name-based resource lookups resolve identifiers against the app's own
 * package. getAppVersionName reads the package manager through Utils.getApp() from the utilcode
 * library instead of this class's stored reference.
 */
package com.telmeren.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.calvono.qihuo.App;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class A {
    /**
     * Built with the no-argument constructor, so it binds to the Looper of whichever thread first
     * loads this class, and class loading throws on a thread with no Looper; runOnUiThread reaches
     * the main thread only if that first thread was the main one.
     */
    private static Handler handler = new Handler();
    /**
     * Throwing here also blocks creating an instance through reflection.
     */
    private A() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Written at most once, by init; holds an Application, never an Activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static Application sApplication;

    /**
     * The application context is cast to Application, so a context whose application context is
     * not an Application fails with ClassCastException.
     */
    public static void init(@NonNull final Context context) {
        init((Application) context.getApplicationContext());
    }


    /**
     * The first call wins: once a value is stored, later calls are ignored, even with a different
     * Application.
     */
    public static void init(@NonNull final Application app) {
        if (sApplication == null) {
            sApplication = app;
        }
    }

    /**
     * The fallback calls the hidden ActivityThread.currentActivityThread().getApplication() by
     * reflection and caches the result through init; a null result, or any reflective failure
     * (printed first), ends in the same NullPointerException.
     */
    public static Application getApp() {
        if (sApplication != null) return sApplication;
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Object at = activityThread.getMethod("currentActivityThread").invoke(null);
            Object app = activityThread.getMethod("getApplication").invoke(at);
            if (app == null) {
                throw new NullPointerException("u should init first");
            }
            init((Application) app);
            return sApplication;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        throw new NullPointerException("u should init first");
    }

    /**
     * Blocks the caller until it succeeds: it polls the running-process list every 100 ms until an
     * entry matching this pid has a non-empty name, and after an interrupt it prints the trace and
     * keeps looping.
     */
    public static final String getProcessName() {
        ActivityManager manager =
                (ActivityManager) A.getApp()
                        .getSystemService(Context.ACTIVITY_SERVICE);
        for (;;){
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = manager.getRunningAppProcesses();
            String processName = null;
            for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
                if (processInfo.pid == android.os.Process.myPid()) {
                    processName = processInfo.processName;
                    break;
                }
            }
            if (!TextUtils.isEmpty(processName)) return processName;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Null, empty and all-whitespace strings count as blank; for example " \t" gives true and " a"
     * gives false.
     */
    private static boolean isSpace(final String s) {
        if (s == null) return true;
        for (int i = 0, len = s.length(); i < len; ++i) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Return the version name of the given package.
     *
     * @return the version name of the package
     */
    public static String getAppVersionName(final String packageName) {
        // A blank name gives "", an unknown package prints the trace and gives "", and a found
        // package with no version name gives null.
        if (isSpace(packageName)) return "";
        try {
            PackageManager pm = Utils.getApp().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            return pi == null ? null : pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }




    /**
     * The activity is started from the Application context, so outside an activity the intent
     * generally needs FLAG_ACTIVITY_NEW_TASK.
     */
    public static void startActivity(Intent intent){
        getApp().startActivity(intent);
    }

    public static String getPackageName() {
        return getApp().getPackageName();
    }

    public static String getVersionName() {
        return getAppVersionName(getPackageName());
    }

    public static PackageManager getPackageManager() {
        return getApp().getPackageManager();
    }

    public static int checkCallingOrSelfPermission(String permName) {
        return getApp().checkCallingOrSelfPermission(permName);
    }

    public static int getColor(@ColorRes int id){
        return ContextCompat.getColor(getApp(), id);
    }
    public static ColorDrawable getColorDrawable(@ColorRes int id){
        return new ColorDrawable(getApp().getResources().getColor(id));
    }

    public static Drawable getDrawable(@DrawableRes int id){
        return getApp().getResources().getDrawable(id);
    }
    /**
     * The second argument becomes the corner radius and the first the stroke width, both in
     * pixels; both colors are resource ids resolved through getColor.
     */
    public static Drawable getDrawable(int radius, int borderSize, @ColorRes int borderColor, @ColorRes int contentColor) {
        GradientDrawable gd = new GradientDrawable();//创建drawable，缺省为矩形
        gd.setColor(getColor(contentColor));
        gd.setCornerRadius(borderSize);// 设置圆角大小
        gd.setStroke(radius, getColor(borderColor));//设置边框，颜色，宽度

        return gd;
    }

    //从Context中获取Activity
    public static Activity getActivityFromContext(Context context) {
        if (context == null) return null;

        // Unwraps nested ContextWrappers through getBaseContext until it finds an Activity; an
        // Application gives null because its base context is not a wrapper.
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return getActivityFromContext(((ContextWrapper) context).getBaseContext());
        } else {
            return null;
        }
    }

    public static Activity getTopActivity(){

        return App.getTopActivity();
    }

    /**
     * getIdentifier returns 0 when no resource of that name and type exists in the app package, so
     * every wrapper below also yields 0 for an unknown name.
     */
    public static int getRes(String name, String type) {
        return getApp().getResources().getIdentifier(name, type, getPackageName());
    }

    public static @IdRes int getId(String name) {
        return getRes(name, "id");
    }

    public static @DrawableRes int getDrawableIdByString(String name){
        return getRes(name, "drawable");
    }

    public static @LayoutRes int getLayout(String name) {
        return getRes(name, "layout");
    }

    /**
     * Looks in the mipmap type and returns a resource id, not a Bitmap.
     */
    public static int getBitmap(String name) {
        return getRes(name, "mipmap");
    }

    public static @ColorRes int getColorId(String name) {
        return getRes(name, "color");
    }

    public static @StringRes int getString(String name) {
        return getRes(name, "string");
    }

    /**
     * Always queued, even when the caller is already on the handler's thread, so the runnable runs
     * after the current work on that thread.
     */
    public static void runOnUiThread(Runnable runnable) {
        handler.post(runnable);
    }

}
