/*
 * Callback that takes a variable number of permission names through include.
 */
package com.telmeren.libary.permission;

public interface PermissionShouldTips {
    void include(String... Permissions);
}
