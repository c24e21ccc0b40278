/*
 * Entry point for requesting runtime permissions from an activity. Create finds or attaches the
 * shared PermissionFragment, need stores the names, and request asks only for names that are not
 * granted, not revoked by policy and not already pending. One callback object is stored under each
 * name it asks for. That callback counts the answers and, when all have arrived, passes the denied
 * names to the caller's PermissionResult. need must come before request, because request iterates
 * the stored array.
 */
package com.telmeren.libary.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.FragmentManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class PermissionsOperator {
    /**
     * The fragment is added and later looked up under this tag, so repeated Create calls on one
     * activity reuse the same fragment.
     */
    private static final String TAG = "PermissionsOperator";
    private PermissionFragment fragment;
    private String[] permissions;

    public static PermissionsOperator Create(@NonNull Activity activity) {
        return new PermissionsOperator(activity);
    }

    private PermissionsOperator(@NonNull Activity activity) {
        fragment = getRxPermissionsFragment(activity);
    }

    private PermissionFragment getRxPermissionsFragment(Activity activity) {
        PermissionFragment rxPermissionsFragment = findRxPermissionsFragment(activity);
        boolean isNewInstance = rxPermissionsFragment == null;
        if (isNewInstance) {
            rxPermissionsFragment = new PermissionFragment();
            FragmentManager fragmentManager = activity.getFragmentManager();
            // commitAllowingStateLoss lets the add go through even after the activity has saved
            // its state. executePendingTransactions then runs the add at once, so the fragment is
            // attached before isGranted or a request uses getActivity().
            fragmentManager.beginTransaction()
                    .add(rxPermissionsFragment, TAG)
                    .commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        return rxPermissionsFragment;
    }

    private PermissionFragment findRxPermissionsFragment(Activity activity) {
        return (PermissionFragment) activity.getFragmentManager().findFragmentByTag(TAG);
    }

    public void setLogging(boolean logging) {
        fragment.setLogging(logging);
    }

    public PermissionsOperator need(String... permissions) {
        // Stores the array reference itself; request reads the array later.
        this.permissions = permissions;
        return this;
    }

    /**
     * Asks only for the permissions that are still needed and reports the denied ones to callback,
     * either later or at once if nothing was asked.
     */
    public void request(PermissionResult callback) {
        final List<String> unrequestedPermissions = new ArrayList<>();
        // One shared callback collects the results of all requested permissions
        // and reports the denied ones once every result has arrived.
        PermissionCallback o = new PermissionCallback() {
            // One callback object is created per request call, so count and needTip track only the
            // permissions this call asked for.
            private int count = 0;
            private boolean grant = true;
            private List<String> needTip = new ArrayList<>();

            @Override
            public void call(Permission permission) {
                count++;
                grant &= permission.granted;
                if (!permission.granted) {
                    needTip.add(permission.name);
                }
                // The count is compared with the final list size. For example, if CAMERA and
                // LOCATION are both missing, the size is 2 and lack fires after the second answer.
                if (count == unrequestedPermissions.size()) {
                    // Only denied names are passed, so an empty array means every permission asked
                    // by this call was granted.
                    callback.lack(needTip.toArray(new String[needTip.size()]));
                }
            }
        };
        for (String permission : permissions) {
            // Granted and policy-revoked permissions are skipped and never reported. Before API
            // 23, isGranted is always true, so nothing is requested.
            if (!isGranted(permission) && !isRevoked(permission)) {
                PermissionCallback currentSubject = fragment.getSubjectByPermission(permission);
                // A name already pending from another call keeps its earlier callback and is not
                // asked again, so this call's result leaves it out.
                if (currentSubject == null) {
                    unrequestedPermissions.add(permission);
                    fragment.setSubjectForPermission(permission, o);
                }
            }
        }
        if (!unrequestedPermissions.isEmpty()) {
            String[] unrequestedPermissionsArray = unrequestedPermissions.toArray(new String[unrequestedPermissions.size()]);
            requestPermissionsFromFragment(unrequestedPermissionsArray);
        } else {
            // Nothing new was asked, so the caller is answered synchronously with no names, even
            // when some names are still pending from an earlier call.
            callback.lack();
        }
    }

    @TargetApi(23)
    /* package */ void requestPermissionsFromFragment(String[] permissions) {
        fragment.log("requestPermissionsFromFragment " + TextUtils.join(", ", permissions));
        fragment.requestPermissions(permissions);
    }

    /**
     * Returns true if the permission is already granted.
     * <p/>
     * Always true if SDK &lt; 23.
     */
    public boolean isGranted(String permission) {
        return !isMarshmallow() || fragment.isGranted(permission);
    }

    /**
     * Returns true if the permission has been revoked by a policy.
     * <p/>
     * Always false if SDK &lt; 23.
     */
    public boolean isRevoked(String permission) {
        return isMarshmallow() && fragment.isRevoked(permission);
    }

    boolean isMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /* package */ void onRequestPermissionsResult(String permissions[], int[] grantResults) {
        // Routes the given results through the fragment's callback map without querying rationale,
        // so each Permission delivered gets false for that flag.
        fragment.onRequestPermissionsResult(permissions, grantResults, new boolean[permissions.length]);
    }
}
