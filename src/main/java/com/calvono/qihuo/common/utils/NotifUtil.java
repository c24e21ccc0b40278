/*
 * Shows, updates and removes a single download progress notification. createProgressNotif must run
 * first: it stores the NotificationManager and builder, creates channel "1" on API 26 and above,
 * and posts the notification at 0%. notifProgress and cancelProgressNotif reuse that stored
 * manager and builder, so they depend on the earlier call.
 */
package com.calvono.qihuo.common.utils;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;

import com.calvono.qihuo.R;

public class NotifUtil {
    /**
     * The same id is used to post, update and cancel. Changing it after posting makes later calls
     * target a different notification.
     */
    public int notifProgressId = 0;
    public Notification.Builder mBuilder;
    private NotificationManager nm;

    public void createProgressNotif(Context context) {
        String ns = Context.NOTIFICATION_SERVICE;
        nm = (NotificationManager) context.getSystemService(ns);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(nm);
        }
        this.mBuilder = createNotificationCompatBuilder(context, 0);
        nm.notify(notifProgressId, mBuilder.build());
    }

    @NonNull
    private Notification.Builder createNotificationCompatBuilder(Context context, int progress) {
        // On API 26 and above the builder is bound to channel "1", created in createProgressNotif.
        Notification.Builder mBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mBuilder = new Notification.Builder(context, "1");
        } else {
            mBuilder = new Notification.Builder(context);
        }
        mBuilder.setSmallIcon(R.drawable.ic_launcher);
        mBuilder.setContentTitle("下载");
        // The bar has a maximum of 100, so progress is read as a percentage. The false flag makes
        // the bar determinate.
        mBuilder.setProgress(100, progress, false);
        // The notification is removed when the user taps it.
        mBuilder.setAutoCancel(true);
        return mBuilder;
    }

    public void notifProgress(int progress) {
        // Re-notifying with the same id replaces the shown notification. For example,
        // notifProgress(45) redraws the bar at 45 of 100.
        mBuilder.setProgress(100, progress, false);
        nm.notify(notifProgressId, mBuilder.build());
    }

    public void cancelProgressNotif() {
        nm.cancel(notifProgressId);
    }

    //Create a notification channel if targeting api26 or higher
    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel(NotificationManager nm) {

        String name = "dorrefen";

        // This id must equal the "1" passed to the Notification.Builder, or notifications on API
        // 26 and above have no matching channel.
        String CHANNEL_ID = "1";

        //create channel instance
        NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT);
        mChannel.enableLights(false);
        mChannel.enableVibration(false);
        mChannel.setLightColor(Color.GREEN);
        // VISIBILITY_PRIVATE hides the notification's contents on a secure lock screen.
        mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        mChannel.setShowBadge(true);

        nm.createNotificationChannel(mChannel);
    }
}
