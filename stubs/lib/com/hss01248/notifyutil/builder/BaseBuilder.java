// Stand-in for NotifyUtil (com.hss01248.notifyutil.builder): the base the in-tree builders extend, written from the app's callers.
package com.hss01248.notifyutil.builder;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.hss01248.notifyutil.NotifyUtil;

import java.util.ArrayList;
import java.util.List;

public class BaseBuilder {

    protected int id;
    protected int smallIcon;
    protected CharSequence contentTitle;
    protected CharSequence contentText;
    protected PendingIntent contentIntent;
    protected final List<NotificationCompat.Action> btns = new ArrayList<>();
    protected NotificationCompat.Builder cBuilder;

    public BaseBuilder() {
    }

    public BaseBuilder setId(int id) {
        this.id = id;
        return this;
    }

    public BaseBuilder setBase(int smallIcon, CharSequence contentTitle, CharSequence contentText) {
        this.smallIcon = smallIcon;
        this.contentTitle = contentTitle;
        this.contentText = contentText;
        return this;
    }

    public BaseBuilder setContentIntent(PendingIntent contentIntent) {
        this.contentIntent = contentIntent;
        return this;
    }

    public BaseBuilder addBtn(int iconRes, CharSequence title, PendingIntent intent) {
        btns.add(new NotificationCompat.Action(iconRes, title, intent));
        return this;
    }

    /** Prepares the notification; subclasses add their style after calling super. */
    public void build() {
        cBuilder = new NotificationCompat.Builder(NotifyUtil.context, NotifyUtil.CHANNEL_ID)
                .setSmallIcon(smallIcon)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setTicker(contentTitle)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis());
        for (NotificationCompat.Action btn : btns) {
            cBuilder.addAction(btn);
        }
    }

    public void show() {
        build();
        NotificationManager manager = (NotificationManager) NotifyUtil.context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id, cBuilder.build());
    }
}
