// Stand-in for the UnionPay SDK's class holding the application Context (com.unionpay.sdk.ab): called member only.
package com.unionpay.sdk;

import android.content.Context;

public class ab {
    public static Context mContext = currentApplication();

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
