/*
 * Notification builder that holds a big picture as a drawable resource id or a Bitmap, set by
 * chaining setters; build defers to the base builder.
 */
package com.hss01248.notifyutil.builder;

import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;

public class BigPicBuilder extends BaseBuilder {
    /**
     * Stays 0 until setPicRes is called.
     */
    @DrawableRes
    int bigPic;
    private Bitmap bitmap;

    public BigPicBuilder setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public BigPicBuilder setPicRes(@DrawableRes int bigPic) {
        this.bigPic = bigPic;
        return this;
    }

    public void build() {
        super.build();
    }
}
