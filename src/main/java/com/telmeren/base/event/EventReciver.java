/*
 * Wraps work as a Runnable whose run hands the stored MapOptions to the subclass's runWithOptions,
 * carrying a delay and a synchronize flag for whatever schedules it; every instance shares one
 * static Handler.
 */
package com.telmeren.base.event;

import android.os.Handler;

public abstract class EventReciver implements Runnable {
    protected abstract void runWithOptions(MapOptions options);

    /**
     * Built once at class initialisation by the no-argument Handler constructor, so it posts to
     * the Looper of the thread that first loads this class.
     */
    public static final Handler handler = new Handler();

    public static  Handler getHandler() {
        return handler;
    }

    private MapOptions mOptions;
    private long mDelayMillis;
    private final boolean synchronize;

    public EventReciver() {
        this(0, false);
    }

    public EventReciver(boolean synchronize) {
        this(0, synchronize);
    }


    public EventReciver(long delayMillis, boolean synchronize) {
        this.mDelayMillis = delayMillis;
        this.synchronize = synchronize;
    }


    public  boolean getSynchronize() {
        return synchronize;
    }

    @Override
    public void run() {
        // Passes null when setOptions has not been called.
        runWithOptions(mOptions);
    }

    public void setOptions(MapOptions options) {
        mOptions = options;
    }

    public void setDelayMillis(long delayMillis) {
        mDelayMillis = delayMillis;
    }

    public long getDelayMillis() {
        return mDelayMillis;
    }


}
