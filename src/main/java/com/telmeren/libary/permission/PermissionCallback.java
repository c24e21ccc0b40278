/*
 * Receives one Permission result; PermissionFragment invokes it once for each answered permission
 * name.
 */
package com.telmeren.libary.permission;

interface PermissionCallback {
    void call(Permission result);
}
