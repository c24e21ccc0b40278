// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit), the parts the tree lacks: called members only, written from the app's callers.
package com.netease.nim.uikit.cache;

/** The in-process IM world keeps user infos in its UserService, so there is no cache to build. */
public class DataCacheManager {
    /**
     * Does nothing in this stub, unlike the kit, which builds its user, friend and team caches on
     * a background thread.
     */
    public static void buildDataCacheAsync() {
    }
}
