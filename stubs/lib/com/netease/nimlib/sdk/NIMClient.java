// Stand-in for the NetEase IM SDK (com.netease.nimlib): in-process replacement, called members only, written from the app's callers.
package com.netease.nimlib.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry of the in-process IM world. Services are plain classes kept in memory, one per class;
 * init starts a fresh world (no messages, contacts or user infos) and logs in when loginInfo is given.
 */
public class NIMClient {
    private static final Map<Class<?>, Object> services = new HashMap<>();

    public static void init(Context context, LoginInfo loginInfo, SDKOptions options) {
        synchronized (services) {
            services.clear();
        }
        if (loginInfo != null) {
            getService(AuthService.class).login(loginInfo);
        }
    }

    public static <T> T getService(Class<T> clazz) {
        synchronized (services) {
            Object service = services.get(clazz);
            if (service == null) {
                try {
                    service = clazz.newInstance();
                } catch (Exception e) {
                    throw new IllegalArgumentException("no IM service " + clazz.getName(), e);
                }
                services.put(clazz, service);
            }
            return clazz.cast(service);
        }
    }

    /** Status bar notifications are not shown by the in-process world. */
    public static void toggleNotification(boolean on) {
    }

    /** Runs observer and callback deliveries on the main thread, at once when already there. */
    public static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
