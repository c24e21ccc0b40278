/*
 * Runs a task on an activity's UI thread after a delay, using a one-shot Timer per call, and skips
 * the task if the activity is finishing by then.
 */
package com.calvono.qihuo.helper;

import android.app.Activity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 延时在主线程执行任务
 */
public class TimeHelper {
    private static volatile TimeHelper instance;

    private TimeHelper() {
    }

    public static TimeHelper getInstance() {
        if (instance == null) {
            synchronized (TimeHelper.class) {
                if (instance == null) instance = new TimeHelper();
            }
        }
        return instance;
    }

    /**
     * delay 毫秒后在 activity 的主线程执行 runnable；activity 已结束则不执行
     */
    public void startTimeInUIThread(final Activity activity, final Runnable runnable, long delay) {
        if (activity == null || runnable == null) return;
        final Timer timer = new Timer();
        // The delay is clamped to zero because Timer.schedule rejects a negative delay.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Cancelling the timer from its own task lets its background thread end once this
                // run is done.
                timer.cancel();
                if (activity.isFinishing()) return;
                activity.runOnUiThread(runnable);
            }
        }, Math.max(0, delay));
    }
}
