// Stand-in for the NetEase IM SDK (com.netease.nimlib): in-process replacement, called members only, written from the app's callers.
package com.netease.nimlib.sdk.settings.model;

import java.io.Serializable;

/** A push no-disturb window: whether it is on, and its start and stop times. */
public class NoDisturbConfig implements Serializable {
    private final boolean open;
    private final String startTime;
    private final String stopTime;

    public NoDisturbConfig(boolean open, String startTime, String stopTime) {
        this.open = open;
        this.startTime = startTime;
        this.stopTime = stopTime;
    }

    public boolean isOpen() {
        return open;
    }

    public String getStartTimeString() {
        return startTime;
    }

    public String getStopTimeString() {
        return stopTime;
    }
}
