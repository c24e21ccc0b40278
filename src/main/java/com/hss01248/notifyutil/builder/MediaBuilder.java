/*
 * Media notification builder whose build and addBtn delegate to the base builder.
 */
package com.hss01248.notifyutil.builder;

import android.app.PendingIntent;

public class MediaBuilder extends BaseBuilder {
    public void build() {
        super.build();
    }

    /**
     * Returns the BaseBuilder type, so chained calls after this lose MediaBuilder's own methods.
     */
    public BaseBuilder addBtn(int iconRes, CharSequence Btntitle, PendingIntent intent) {
        return super.addBtn(iconRes, Btntitle, intent);
    }
}
