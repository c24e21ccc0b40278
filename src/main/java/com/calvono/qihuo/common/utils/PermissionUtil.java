/*
 * Reports whether the app holds every given permission. Each permission must pass the runtime
 * grant check and, where Android maps it to an app-op, the app-op mode check. Any single failure
 * returns false, and an empty list returns true.
 */
package com.calvono.qihuo.common.utils;

import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.AppOpsManagerCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.calvono.qihuo.App;

import java.util.Arrays;
import java.util.List;

/**
 * 权限工具类
 *
 */
public class PermissionUtil {

    public static boolean hasPermission(@NonNull String... permissions) {
        return hasPermission(Arrays.asList(permissions));
    }

    public static boolean hasPermission(@NonNull List<String> permissions) {
        // Runtime permissions exist only from Android M, so older versions report every permission
        // as held.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;

        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(App.getContext(), permission) == PackageManager.PERMISSION_DENIED) {
                return false;
            }

            // A permission with no matching app-op skips the second check. For the rest,
            // noteProxyOp is called for the app's own package, and any mode other than
            // MODE_ALLOWED counts as denied.
            String op = AppOpsManagerCompat.permissionToOp(permission);
            if (TextUtils.isEmpty(op)) continue;
            int result = AppOpsManagerCompat.noteProxyOp(App.getContext(), op, App.getContext().getPackageName());
            if (result != AppOpsManagerCompat.MODE_ALLOWED) {
                return false;
            }

        }
        return true;
    }


}
