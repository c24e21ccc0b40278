/*
 * Groups Glide loading variants behind a lazily created singleton. Each variant ties the request
 * to the given Context through Glide.with and loads into the ImageView; all but the Bitmap variant
 * first build a fresh RequestOptions. The variants differ only in placeholder, center crop,
 * rounded corners and caching. Caching is one of four choices: Glide's defaults, disk cache ALL
 * with the memory cache on, no memory or disk cache, or memory skipped with AUTOMATIC disk
 * caching. The String and Bitmap variants do nothing when any argument is null, while the Uri and
 * rounded variants check only the ImageView.
 */
package com.calvono.qihuo.common.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.calvono.qihuo.R;

public class ImageLoaderHelper {

    /**
     * Volatile so that a thread which sees a non-null instance outside the lock also sees it fully
     * constructed.
     */
    private static volatile ImageLoaderHelper instance;

    private ImageLoaderHelper() {
    }

    /**
     * Double-checked locking: the unlocked check skips synchronization once the instance exists,
     * and the second check inside the lock stops two racing threads from each constructing one.
     */
    public static ImageLoaderHelper getInstance() {
        if (instance == null) {
            synchronized (ImageLoaderHelper.class) {
                if (instance == null) {
                    instance = new ImageLoaderHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 加载图片，居中裁剪
     *
     * @param context   context
     * @param object    图片地址
     * @param imageView imageView
     */
    public void load(Context context, String object, ImageView imageView) {
        // A null context, path or view makes the call a silent no-op: nothing is loaded and no
        // error is raised.
        if (imageView != null && context != null && object != null) {

            //用glide加载就代表已经带有glide自带的内存缓存功能，无需在手动添加内存缓存
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.zhanwei)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(context)
                    .load(object)
                    .apply(options)
                    .into(imageView);
        }
    }

    /**
     * Same as load but without centerCrop, so the ImageView's own scale type decides how the image
     * fits.
     */
    public void loadNoSetScareType(Context context, String object, ImageView imageView) {
        if (imageView != null && context != null && object != null) {

            //用glide加载就代表已经带有glide自带的内存缓存功能，无需在手动添加内存缓存
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.zhanwei)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(context)
                    .load(object)
                    .apply(options)
                    .into(imageView);
        }
    }

    /**
     * Loads an in-memory Bitmap with no RequestOptions, so Glide's default caching applies;
     * thumbnail(0.5f) first shows a version at half the target size.
     */
    public void loadNoSetScareTypeNoCache(Context context, Bitmap bitmap, ImageView imageView) {
        if (imageView != null && context != null && bitmap != null) {
            //用glide加载就代表已经带有glide自带的内存缓存功能，无需在手动添加内存缓存

            Glide.with(context)
                    .load(bitmap)
                    .thumbnail(0.5f)
                    .into(imageView);
        }
    }

    /**
     * Skips both memory and disk caches, so every call fetches the source again, with no
     * placeholder and no crop.
     */
    public void loadNoSetScareTypeNoCache(Context context, String object, ImageView imageView) {
        if (imageView != null && context != null && object != null) {
            //不使用内存缓存和磁盘缓存
            RequestOptions options = new RequestOptions()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);

            Glide.with(context)
                    .load(object)
                    .apply(options)
                    .into(imageView);
        }
    }

    /**
     * Uncached variant of load: the placeholder and center crop are kept, and the memory and disk
     * caches are both skipped.
     */
    public void loadNoCache(Context context, String object, ImageView imageView) {
        if (imageView != null && context != null && object != null) {
            //不使用内存缓存和磁盘缓存
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.zhanwei)
                    .centerCrop()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);

            Glide.with(context)
                    .load(object)
                    .apply(options)
                    .into(imageView);
        }
    }

    /**
     * Same options as the String loadNoSetScareTypeNoCache: no placeholder, no crop, no caching.
     */
    public void loadNoCacheNoSetScareType(Context context, String object, ImageView imageView) {
        if (imageView != null && context != null && object != null) {
            //不使用内存缓存和磁盘缓存
            RequestOptions options = new RequestOptions()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);

            Glide.with(context)
                    .load(object)
                    .apply(options)
                    .into(imageView);
        }
    }

    /**
     * Uncached, uncropped load that still shows the placeholder while fetching.
     */
    public void loadNoCacheV2(Context context, String object, ImageView imageView) {
        if (imageView != null && context != null && object != null) {
            //不使用内存缓存和磁盘缓存
            RequestOptions options = new RequestOptions()
                    .skipMemoryCache(true)
                    .placeholder(R.drawable.zhanwei)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);
            Glide.with(context)
                    .load(object)
                    .apply(options)
                    .into(imageView);
        }
    }

    /**
     * Skips the memory cache but leaves disk caching to Glide's AUTOMATIC choice, with placeholder
     * and center crop.
     */
    public void loadV3(Context context, String object, ImageView imageView) {
        if (imageView != null && context != null && object != null) {

            //不使用内存缓存，磁盘缓存自动选择
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.zhanwei)
                    .centerCrop()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
            Glide.with(context)
                    .load(object)
                    .apply(options)
                    .into(imageView);
        }
    }

    /**
     * Same caching and placeholder as load, but without center crop.
     */
    public void loadV2(Context context, String object, ImageView imageView) {
        if (imageView != null && context != null && object != null) {

            //用glide加载就代表已经带有glide自带的内存缓存功能，无需在手动添加内存缓存
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.zhanwei)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(context)
                    .load(object)
                    .apply(options)
                    .into(imageView);
        }
    }

    /**
     * Only the ImageView is checked; the context and Uri are passed to Glide as given.
     */
    public void load(Context context, Uri object, ImageView imageView) {
        if (imageView != null) {

            //用glide加载就代表已经带有glide自带的内存缓存功能，无需在手动添加内存缓存
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.zhanwei)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(context)
                    .load(object)
                    .apply(options)
                    .into(imageView);
        }
    }

    /**
     * Uri counterpart of the String loadV2: placeholder and full disk caching, no crop.
     */
    public void loadV2(Context context, Uri object, ImageView imageView) {
        if (imageView != null) {

            //用glide加载就代表已经带有glide自带的内存缓存功能，无需在手动添加内存缓存
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.zhanwei)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(context)
                    .load(object)
                    .apply(options)
                    .into(imageView);
        }
    }

    /**
     * Rounds the corners with GlideRoundTransform at the given radius and cross-fades over 200 ms;
     * only the ImageView is null-checked.
     */
    public void load(Context context, String object, ImageView imageView, int roundingRadius) {
        if (imageView != null) {

            //用glide加载就代表已经带有glide自带的内存缓存功能，无需在手动添加内存缓存
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.zhanwei)
                    .transform(new GlideRoundTransform(context, roundingRadius))
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            Glide.with(context)
                    .load(object)
                    .transition(new DrawableTransitionOptions().crossFade(200))
                    .apply(options)
                    .into(imageView);
        }
    }
}
