/*
 * Wraps Glide image loading with a shared placeholder drawable; each load helper builds its own
 * request options, while getGlobalOptions exposes a shared set with automatic disk caching.
 */
package com.telmeren.helper;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.telmeren.utils.O;
import com.dorrefen.common.R;

/**
 * node:不能在子线程中调用
 * 使用Glide内置进行Fill
 */
public class GlideHelper {
    /*默认参数*/
    private static RequestOptions globalOptions = new RequestOptions()
            .placeholder(R.drawable.zhanwei)        //占位图
            .error(R.drawable.zhanwei)                //加载错误图
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC); //缓存设置

    public static RequestOptions getGlobalOptions() {
        return globalOptions;
    }

    /*使用默认参数加载图片*/
    public static void loadNoSetScareType(ImageView iv, String url) {
        // When O.LogIfNull returns true for the view or the URL, the call ends before any request
        // is made.
        if (O.LogIfNull(iv,"iv is null"))
            return;
        if (O.LogIfNull(url,"url is null"))
            return;
        // Fresh options here cache both the source and the transformed image, unlike the shared
        // AUTOMATIC set.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.zhanwei)        //占位图
                .error(R.drawable.zhanwei)                //加载错误图
                .diskCacheStrategy(DiskCacheStrategy.ALL); //缓存设置
        Glide.with(iv.getContext()).load(url).apply(options).into(iv);
    }

    public static void centerCrop(ImageView iv, String icon) {
        // iv must not be null because its context is read directly; no error drawable is set, and
        // the image is cropped to fill the view.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.zhanwei)        //占位图
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL); //缓存设置
        Glide.with(iv.getContext()).load(icon).apply(options).into(iv);
    }
}
