/*
 * Receives the permission names that are still lacking. It is called with no names when nothing
 * new needed to be requested.
 */
package com.telmeren.libary.permission;

public interface PermissionResult {
    void lack(String... permissions);
}
