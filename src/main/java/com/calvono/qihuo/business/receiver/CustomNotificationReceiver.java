package com.calvono.qihuo.business.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calvono.qihuo.App;
import com.telmeren.controllers.HomeActivity;

/**
 * Receives the taps on the app's own notifications (NOTIFICATION_TYPE 0: a comment, 2: a server notification,
 * 3: the real-name reminder) and opens their screen in the home screen, marked as coming from a notification.
 */
public class CustomNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Set first, so HomeActivity already sees the flag when it handles the intent.
        App.isFromNotification = true;
        Intent home = new Intent(context, HomeActivity.class);
        // -1 if the tapped notification carried no type.
        home.putExtra(HomeActivity.NOTIFICATION_TYPE, intent.getIntExtra(HomeActivity.NOTIFICATION_TYPE, -1));
        // NEW_TASK is required when starting from outside an activity; SINGLE_TOP reuses a
        // HomeActivity already on top.
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(home);
    }
}
