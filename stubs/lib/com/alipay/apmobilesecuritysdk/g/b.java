// Stand-in for the Alipay security SDK's serial task queue (com.alipay.apmobilesecuritysdk.g.b) that the in-tree TaskRunner drains.
package com.alipay.apmobilesecuritysdk.g;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class b {
    final List<Runnable> c = Collections.synchronizedList(new ArrayList<Runnable>());
    private boolean running;

    /** Queues a task; one TaskRunner thread runs the queue in order. */
    public synchronized void execute(Runnable task) {
        c.add(task);
        if (!running) {
            running = true;
            new Thread(new TaskRunner(this)).start();
        }
    }

    /** Called by TaskRunner when it stops; tasks left in the queue wait for the next execute. */
    static void access$7500(b owner) {
        synchronized (owner) {
            owner.running = false;
        }
    }
}
