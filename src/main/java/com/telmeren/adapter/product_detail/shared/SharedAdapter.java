/*
 * Binds each LocalMedia item to a list row with Glide. The item's isAddImage flag picks both
 * whether the delete icon shows and what gets loaded: the drawable resource named by iamgeId, or
 * else the item's path.
 */
package com.telmeren.adapter.product_detail.shared;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.entity.LocalMedia;
import com.calvono.qihuo.R;

import java.util.List;

public class SharedAdapter extends BaseQuickAdapter<LocalMedia,BaseViewHolder> {

    public SharedAdapter(@LayoutRes int layoutResId, @Nullable List<LocalMedia> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder,LocalMedia item) {
        // Registering the delete icon as a child click target lets the adapter's item-child click
        // listener receive delete taps.
        holder.setGone(R.id.iv_del,!item.isAddImage)
        .addOnClickListener(R.id.iv_del);

        // Both memory and disk caching are off, so every bind decodes the image again; portrait
        // shows while loading and on failure.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.portrait)
                .error(R.drawable.portrait)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true);
        // Boxing iamgeId as Integer makes Glide treat it as a resource id rather than a path.
        Glide.with(mContext).load(item.isAddImage ? (Object) Integer.valueOf(item.iamgeId) : (Object) item.getPath()).apply(options).into((ImageView) holder.getView(R.id.iv));
    }
}
