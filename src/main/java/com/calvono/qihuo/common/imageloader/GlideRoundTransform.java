/*
 * Glide bitmap transformation that center-crops to the requested size and then rounds the corners.
 * The radius is fixed in pixels at construction. equals, hashCode and the disk cache key all
 * combine the class ID with that radius, so results are cached separately per radius.
 */
package com.calvono.qihuo.common.imageloader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 居中裁剪后切圆角，圆角半径单位为 dp
 */
public class GlideRoundTransform extends BitmapTransformation {
    private static final String ID = "com.calvono.qihuo.common.imageloader.GlideRoundTransform";
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    private final int radius;

    public GlideRoundTransform(Context context, int dp) {
        // Uses the system display density and truncates: 5 dp at density 2.75 is 13.75, stored as
        // 13.
        radius = (int) (Resources.getSystem().getDisplayMetrics().density * dp);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first puts the rounded corners on the final output bounds.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The radius is written as decimal text, so radius 13 and radius 14 yield different disk
        // cache keys.
        messageDigest.update(Integer.toString(radius).getBytes(Charset.forName("UTF-8")));
    }
}
