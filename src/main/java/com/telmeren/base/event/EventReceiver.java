/*
 * Base for event callbacks: subclasses implement runWithOptions, and BroadCast either calls it
 * directly or posts it to this receiver's Handler after the set delay.
 */
package com.telmeren.base.event;

import android.os.Handler;

/**
 * 事件接收器
 */
public abstract class EventReceiver implements Runnable {

    public  Handler getHandler() {
        return handler;
    }

    /**
     * Built with the no-argument Handler, so it binds to the Looper of the thread that constructs
     * the receiver, and that thread must have one.
     */
    public final Handler handler = new Handler();
    private long mDelayMillis;
    private final boolean synchronize;

    /**
     * 事件响应器
     *
     * @param delayMillis  延迟时间
     * @param synchronize  是否同步执行（为true时在广播线程中直接执行，否则通过Handler延迟投递）
     */
    public EventReceiver(long delayMillis, boolean synchronize) {
        this.mDelayMillis = delayMillis;
        this.synchronize = synchronize;
    }

    /**
     * Defaults to no delay and to posting through the Handler.
     */
    public EventReceiver() {
        this(0, false);
    }

    public EventReceiver(boolean synchronize) {
        this(0, synchronize);
    }

    public boolean getSynchronize() {
        return synchronize;
    }

    protected abstract void runWithOptions(MapOption options);

    private MapOption mOptions;

    @Override
    public void run() {
        // Uses the options last given to setOptions, or null if none was set.
        this.runWithOptions(mOptions);
    }

    public void setOptions(MapOption options) {
        this.mOptions = options;
    }

    public void setDelayMillis(long delayMillis) {
        mDelayMillis = delayMillis;
    }

    public long getDelayMillis() {
        return mDelayMillis;
    }
}
