/*
 * Keeps the app alive after uncaught exceptions by routing them to one static ExceptionHandler.
 * install posts a task to the main looper that calls Looper.loop() inside an endless loop, so a
 * throw from main-thread work is caught, reported and the loop re-entered. Other threads get a
 * replacement default uncaught handler. uninstall restores the saved default handler and posts a
 * private sentinel exception that makes the main-thread loop return. Both methods are synchronized
 * over the shared static fields.
 */
package com.calvono.qihuo.common.cockroach;

import android.os.Handler;
import android.os.Looper;

/**
 * 拦截未捕获的异常交给 ExceptionHandler，应用不因此退出：
 * 主线程在自己的循环里重新进入 Looper.loop()，其他线程走默认异常处理器
 */
public final class Cockroach {

    public interface ExceptionHandler {
        void handlerException(Thread thread, Throwable throwable);
    }

    private static ExceptionHandler sExceptionHandler;
    private static Thread.UncaughtExceptionHandler sUncaughtExceptionHandler;
    private static boolean sInstalled = false;

    private Cockroach() {
    }

    public static synchronized void install(ExceptionHandler exceptionHandler) {
        sExceptionHandler = exceptionHandler;
        // A repeat call only swaps the handler; the main-thread loop and the default handler are
        // set up once.
        if (sInstalled) {
            return;
        }
        sInstalled = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        // Runs the message queue from inside this posted task, so a throw unwinds
                        // to the catch below instead of ending the main thread.
                        Looper.loop();
                    } catch (Throwable e) {
                        // Only the sentinel from uninstall exits; returning hands dispatch back to
                        // the outer Looper.loop().
                        if (e instanceof QuitCockroachException) {
                            return;
                        }
                        if (sExceptionHandler != null) {
                            sExceptionHandler.handlerException(Looper.getMainLooper().getThread(), e);
                        }
                    }
                }
            }
        });
        // Saved so that uninstall can put the previous handler back.
        sUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                // With no handler registered, the exception is dropped and the thread simply ends.
                if (sExceptionHandler != null) {
                    sExceptionHandler.handlerException(t, e);
                }
            }
        });
    }

    public static synchronized void uninstall() {
        if (!sInstalled) {
            return;
        }
        sInstalled = false;
        sExceptionHandler = null;
        Thread.setDefaultUncaughtExceptionHandler(sUncaughtExceptionHandler);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                throw new QuitCockroachException();
            }
        });
    }

    private static final class QuitCockroachException extends RuntimeException {
        QuitCockroachException() {
            super("Quit Cockroach.....");
        }
    }
}
