/*
 * Keeps one shared Glide RequestOptions that shows R.drawable.zhanwei while loading and on error,
 * with automatic disk caching, and returns that same instance on every call.
 */
package com.telmeren.helper;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dorrefen.common.R;

public class GliderHelper {

    private static RequestOptions globalOptions = new RequestOptions()
            .placeholder(R.drawable.zhanwei)
            .error(R.drawable.zhanwei)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

    public static RequestOptions getGlobalOptions() {
        return globalOptions;
    }
}
