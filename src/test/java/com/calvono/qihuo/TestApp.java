package com.calvono.qihuo;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;

import java.util.Collections;

/**
 * Robolectric's application for the tests (found by its name beside App): it lists the app's own process, as a
 * device does, before App starts, since Robolectric's list is empty after the first test.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        ActivityManager.RunningAppProcessInfo process =
                new ActivityManager.RunningAppProcessInfo(getPackageName(), android.os.Process.myPid(), null);
        shadowOf((ActivityManager) getSystemService(ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        // Runs only after the process list is set, so whatever App reads while starting already
        // sees this process.
        super.onCreate();
    }
}
