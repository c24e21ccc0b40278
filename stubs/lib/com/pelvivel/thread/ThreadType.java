// Stand-in for GeekThreadPools (com.pelvivel.thread): called members only, written from the app's callers.
package com.pelvivel.thread;

public enum ThreadType {
    REAL_TIME_THREAD
}
