// Stand-in for GeekThreadPools (com.pelvivel.thread): called members only, written from the app's callers.
package com.pelvivel.thread;

public enum ThreadPriority {
    HIGH(Thread.MAX_PRIORITY);

    final int javaPriority;

    ThreadPriority(int javaPriority) {
        this.javaPriority = javaPriority;
    }
}
