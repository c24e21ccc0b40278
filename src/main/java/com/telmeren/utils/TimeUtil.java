/*
 * Offers timeouts and repeating intervals on one static Handler, so every callback runs on the
 * looper of the thread that first loads this class. Intervals are tracked in intervalMap, keyed by
 * the caller's Runnable. Each Interval wrapper reposts itself after running only while it is still
 * the map's entry for that Runnable. That way clearInterval, or a new setInterval for the same
 * Runnable, stops the old chain.
 */
package com.telmeren.utils;

import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

public class TimeUtil {

    private static Handler handler = new Handler();
    private static Map<Runnable, Interval> intervalMap = new HashMap<Runnable, Interval>();

    public static void setTimeout(Runnable aRunnable, long aDelayMillis) {
        handler.postDelayed(aRunnable, aDelayMillis);
    }

    public static void clearTimeout(Runnable aRunnable) {
        handler.removeCallbacks(aRunnable);
    }

    public static void setInterval(Runnable aRunnable, long aDelayMillis) {
        // Registering the same Runnable again cancels its old chain first, so one Runnable keeps a
        // single schedule.
        if (intervalMap.containsKey(aRunnable)) {
            handler.removeCallbacks(intervalMap.remove(aRunnable));
        }

        Interval interval = new Interval(aRunnable, aDelayMillis);
        intervalMap.put(aRunnable, interval);

        // The first run comes after one full delay, not immediately.
        handler.postDelayed(interval, aDelayMillis);
    }

    public static void clearInterval(Runnable aRunnable) {
        Interval interval = intervalMap.get(aRunnable);
        if (interval != null) {
            handler.removeCallbacks(intervalMap.remove(aRunnable));
        }
    }

    private static class Interval implements Runnable {

        final Runnable runnable;
        final long millis;

        public Interval(Runnable aRunnable, long aDelayMillis) {
            this.runnable = aRunnable;
            this.millis = aDelayMillis;
        }

        @Override
        public void run() {
            runnable.run();
            // Checked after running, so a clearInterval called from inside the runnable also stops
            // the repeat.
            if (intervalMap.get(runnable) == this) {
                handler.postDelayed(this, millis);
            }
        }
    }
}
