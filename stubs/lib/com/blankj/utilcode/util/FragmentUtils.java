// Stand-in for AndroidUtilCode 1.x (com.blankj.utilcode): called members only, written from the app's callers.
package com.blankj.utilcode.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public final class FragmentUtils {
    private FragmentUtils() {
    }

    public static void remove(Fragment remove) {
        if (remove == null) {
            return;
        }
        FragmentManager manager = remove.getFragmentManager();
        if (manager == null) {
            return;
        }
        manager.beginTransaction().remove(remove).commitAllowingStateLoss();
    }
}
