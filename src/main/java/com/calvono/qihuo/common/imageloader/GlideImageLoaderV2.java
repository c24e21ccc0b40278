/*
 * Supplies NineGridViewV2 with a Glide-backed image loader: each path is loaded into its ImageView
 * with the portrait drawable as placeholder, and every resource type is cached on disk.
 */
package com.calvono.qihuo.common.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.ninegrid.NineGridViewV2;
import com.calvono.qihuo.R;

public class GlideImageLoaderV2 implements NineGridViewV2.ImageLoader {

    @Override
    public void onDisplayImage(Context context, ImageView imageView, String path) {

        //用glide加载就代表已经带有glide自带的内存缓存功能，无需在手动添加内存缓存
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.portrait)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context)
                .load(path)
                .apply(options)
                .into(imageView);
    }

    @Override
    public Bitmap getCacheImage(String url) {
        // Returns null on every call, so this loader hands no cached bitmap to the grid.
        return null;
    }

}
