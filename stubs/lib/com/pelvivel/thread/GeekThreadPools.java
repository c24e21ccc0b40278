// Stand-in for GeekThreadPools (com.pelvivel.thread): called members only, written from the app's callers.
package com.pelvivel.thread;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class GeekThreadPools {

    private static final int CPU = Math.max(2, Runtime.getRuntime().availableProcessors());

    /** Background work: a bounded number of threads, extra tasks wait in the queue. */
    private static final ExecutorService POOL = newPool("geek-pool-", CPU, CPU * 2,
            new LinkedBlockingQueue<Runnable>());

    /** Real-time work never waits behind queued tasks: each one gets a free or a new thread. */
    private static final ExecutorService REAL_TIME_POOL = newPool("geek-realtime-", 0, Integer.MAX_VALUE,
            new SynchronousQueue<Runnable>());

    private GeekThreadPools() {
    }

    private static ExecutorService newPool(final String prefix, int core, int max,
                                           BlockingQueue<Runnable> queue) {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(core, max, 30, TimeUnit.SECONDS, queue,
                new ThreadFactory() {
                    private final AtomicInteger count = new AtomicInteger();

                    @Override
                    public Thread newThread(Runnable r) {
                        Thread t = new Thread(r, prefix + count.incrementAndGet());
                        t.setDaemon(true);
                        return t;
                    }
                });
        executor.allowCoreThreadTimeOut(core > 0);
        return executor;
    }

    public static void executeWithGeekThreadPool(Runnable task) {
        POOL.execute(task);
    }

    public static void executeWithGeekThreadPool(final Runnable task, ThreadType type, final ThreadPriority priority) {
        ExecutorService pool = type == ThreadType.REAL_TIME_THREAD ? REAL_TIME_POOL : POOL;
        pool.execute(new Runnable() {
            @Override
            public void run() {
                Thread current = Thread.currentThread();
                int old = current.getPriority();
                current.setPriority(priority.javaPriority);
                try {
                    task.run();
                } finally {
                    current.setPriority(old);
                }
            }
        });
    }
}
