// Stand-in for Bugly crash reporting (com.tencent.bugly): accepts the call, reports nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}
