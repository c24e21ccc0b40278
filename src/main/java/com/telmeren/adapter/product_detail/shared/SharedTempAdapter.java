/*
 * Binds each LocalMedia item to a row by loading its path into the row's ImageView with Glide,
 * after logging the context, path and view. Unlike the other adapter in this package, it sets up
 * no delete control or click listener, and every item is treated as a path.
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
import com.telmeren.utils.L;
import com.calvono.qihuo.R;

import java.util.List;

public class SharedTempAdapter extends BaseQuickAdapter<LocalMedia,BaseViewHolder> {

    public SharedTempAdapter(@LayoutRes int layoutResId, @Nullable List<LocalMedia> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder,LocalMedia item) {

        // No caching, so each bind reloads from the path; portrait covers loading and errors.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.portrait)
                .error(R.drawable.portrait)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true);
        // Logs the context, path and target view on every bind.
        L.e("\n=",mContext , "\npath=",item.getPath(), "\n=", holder.getView(R.id.iv));
        Glide.with(mContext).load(item.getPath()).apply(options).into((ImageView) holder.getView(R.id.iv));
    }
}
