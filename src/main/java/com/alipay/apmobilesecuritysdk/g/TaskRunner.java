/*
 * Runs tasks queued on the owner on the current thread at default priority, each time taking the
 * head of the owner's list c until it is empty, and always calls back into the owner when done.
 */
package com.alipay.apmobilesecuritysdk.g;

import android.os.Process;

final class TaskRunner implements Runnable {
    final b owner;

    TaskRunner(b owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            Process.setThreadPriority(0);
            // Drain the owner's queue, running each task in order
            while (!this.owner.c.isEmpty()) {
                Runnable runnable = (Runnable) this.owner.c.get(0);
                // The task is removed before it runs, so one that throws is not retried; the catch
                // then ends the loop and leaves later tasks queued. Null entries are skipped.
                this.owner.c.remove(0);
                if (runnable != null) {
                    runnable.run();
                }
            }
        } catch (Exception e) {
        } finally {
            b.access$7500(this.owner);
        }
    }
}
