/*
 * Reports a single flag, is_exceeded, read through isIs_exceeded.
 */
package com.calvono.qihuo.dto;

public class SpaceUsage {
    private boolean is_exceeded;

    public boolean isIs_exceeded() {
        return is_exceeded;
    }
}
