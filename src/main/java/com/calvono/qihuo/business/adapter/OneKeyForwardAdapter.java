/*
 * Loads each string in the list into the row's banner ImageView through Glide, showing a portrait
 * placeholder while it loads. Both branches crop to fill and turn off Glide's disk and memory
 * caches, so every bind fetches the image again. The branches differ only in the drawable shown
 * when loading fails.
 */
package com.calvono.qihuo.business.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvono.qihuo.R;

import java.util.List;

public class OneKeyForwardAdapter extends BaseQuickAdapter<String,BaseViewHolder> {

    public OneKeyForwardAdapter(@LayoutRes int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // An item whose text is "null" falls back to the base_map drawable on failure, and any
        // other item falls back to portrait. The test compares text, so the item itself must not
        // be null.
        if (item.equals("null")){
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.drawable.portrait)
                    .error(R.drawable.base_map)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true);
            Glide.with(mContext).load(item).apply(requestOptions).into((ImageView) helper.getView(R.id.iv_banner));
        }else {
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.drawable.portrait)
                    .error(R.drawable.portrait)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true);
            Glide.with(mContext).load(item).apply(requestOptions).into((ImageView) helper.getView(R.id.iv_banner));

        }
    }
}
