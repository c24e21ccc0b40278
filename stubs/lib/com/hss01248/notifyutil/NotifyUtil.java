// Stand-in for NotifyUtil (com.hss01248.notifyutil): called members only, written from the app's callers.
package com.hss01248.notifyutil;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import com.hss01248.notifyutil.builder.BaseBuilder;

public class NotifyUtil {

    public static final String CHANNEL_ID = "notify_util_default";

    public static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    /** A one-line notification with the given id; {@code show()} posts it. */
    public static BaseBuilder buildSimple(int id, int smallIcon, CharSequence contentTitle, CharSequence contentText,
                                          PendingIntent contentIntent) {
        return new BaseBuilder()
                .setId(id)
                .setBase(smallIcon, contentTitle, contentText)
                .setContentIntent(contentIntent);
    }
}
