/*
 * Abstract Runnable whose intercept stores a runnable and then calls run, which is empty by
 * default.
 */
package com.telmeren.base.event;

/**
 * 事件拦截者
 */

public abstract class EventIntercept implements Runnable {

    private Runnable mRunnable;

    @Override
    public void run() {
    }

    public void intercept(Runnable runnable) {
        this.mRunnable = runnable;
        run();
    }
}
