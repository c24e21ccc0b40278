/*
 * Headless fragment that issues runtime permission requests and sends each answer to the callback
 * stored under that permission name. PermissionsOperator attaches it to an activity, registers
 * callbacks through setSubjectForPermission and then calls requestPermissions. When the system
 * replies, each callback is removed from the map and then invoked with a Permission. The map of
 * pending callbacks is the state the two classes share.
 */
package com.telmeren.libary.permission;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PermissionFragment extends Fragment {
    private static final String TAG = "Permission";
    /**
     * Any result that carries a different request code is ignored by this fragment.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 444;
    private boolean mLogging;
    /**
     * Pending callbacks keyed by permission name. An entry lives from registration until its
     * result arrives, and one callback object may be stored under several names.
     */
    private Map<String, PermissionCallback> mSubjects = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained fragment survives configuration changes such as rotation, so mSubjects still
        // holds the callbacks when results arrive after the activity is recreated.
        setRetainInstance(true);
    }

    @TargetApi(Build.VERSION_CODES.M)
    void requestPermissions(@NonNull String[] permissions) {
        requestPermissions(permissions, PERMISSIONS_REQUEST_CODE);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSIONS_REQUEST_CODE) {
            // The rationale flags are read after the user has answered, so they reflect that
            // latest choice.
            boolean[] shouldShowRequestPermissionRationale = new boolean[permissions.length];
            for (int i = 0; i < permissions.length; i++) {
                shouldShowRequestPermissionRationale[i] = shouldShowRequestPermissionRationale(permissions[i]);
            }
            onRequestPermissionsResult(permissions, grantResults, shouldShowRequestPermissionRationale);
        }
    }

    /**
     * PermissionsOperator also calls this with all-false rationale flags. The three arrays are
     * read by the same index, so they must have equal lengths.
     */
    void onRequestPermissionsResult(String permissions[], int[] grantResults, boolean[] shouldShowRequestPermissionRationale) {
        for (int i = 0, size = permissions.length; i < size; i++) {
            log("onRequestPermissionsResult  " + permissions[i]);
            PermissionCallback subject = mSubjects.get(permissions[i]);
            if (subject == null) {
                Log.e(TAG, "PermissionsOperator.onRequestPermissionsResult invoked but didn't find the corresponding permission request.");
                // A missing callback ends the loop, so the permissions after it in the same answer
                // are not delivered.
                return;
            }
            // The entry is removed before the call, so a later request for the same name is not
            // blocked by it.
            mSubjects.remove(permissions[i]);
            // Every result other than PERMISSION_GRANTED, including a denial, counts as not
            // granted.
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            subject.call(new Permission(permissions[i], granted, shouldShowRequestPermissionRationale[i]));
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    boolean isGranted(String permission) {
        // getActivity() is dereferenced here and in isRevoked, so both methods must run while the
        // fragment is attached.
        return getActivity().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    @TargetApi(Build.VERSION_CODES.M)
    boolean isRevoked(String permission) {
        return getActivity().getPackageManager().isPermissionRevokedByPolicy(permission, getActivity().getPackageName());
    }

    public void setLogging(boolean logging) {
        mLogging = logging;
    }

    public PermissionCallback getSubjectByPermission(@NonNull String permission) {
        return mSubjects.get(permission);
    }

    public boolean containsByPermission(@NonNull String permission) {
        return mSubjects.containsKey(permission);
    }

    public PermissionCallback setSubjectForPermission(@NonNull String permission, @NonNull PermissionCallback o) {
        // An existing entry is replaced, and the previous callback or null is returned, as Map.put
        // does.
        return mSubjects.put(permission, o);
    }

    void log(String message) {
        if (mLogging) {
            Log.d(TAG, message);
        }
    }
}
