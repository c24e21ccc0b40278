/*
 * Shows chosen media items as thumbnails in a RecyclerView, each with a delete button and, when
 * its duration is positive, a play icon. The adapter reads the list it was given by reference and
 * never changes it, so the caller owns the list and must update it and notify the adapter. Clicks
 * leave through two listeners: the delete listener given to the constructor, and an optional item
 * click listener set later.
 */
package com.luck.picture.lib.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.R;
import com.luck.picture.lib.entity.ChooseItem;

import java.util.List;

public class ChoosePicAdapter extends RecyclerView.Adapter<ChoosePicAdapter.ViewHolder> {

    /**
     * Stays null until setOnItemClickListener is called, and item clicks are ignored while it is
     * null.
     */
    protected OnItemClickListener mItemClickListener;


    private LayoutInflater mInflater;
    private List<ChooseItem> list;
    private onDeletePicClickListener mOnDeletePicClickListener;

    public ChoosePicAdapter(Context context, List<ChooseItem> list, onDeletePicClickListener onDeletePicClickListener) {
        mInflater = LayoutInflater.from(context);
        this.mOnDeletePicClickListener = onDeletePicClickListener;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public ChoosePicAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.picture_library_item_choose_image, parent, false);
        return new ChoosePicAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ChoosePicAdapter.ViewHolder viewHolder, final int position) {
        final ChooseItem item = list.get(position);
        if (item != null) {
            // Duration decides the play icon, so a still picture with duration 0 gets GONE and
            // shows no icon.
            viewHolder.iv_video_play.setVisibility(item.duration > 0 ? View.VISIBLE : View.GONE);
            // Thumbnails are loaded at half the view size and skip both memory and disk caches, so
            // each bind decodes the file again; the colour placeholder shows until the 500 ms
            // cross-fade ends.
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.sizeMultiplier(0.5f);
            requestOptions.skipMemoryCache(true);
            requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
            requestOptions.centerCrop();
            requestOptions.placeholder(R.color.color_f6);
            Glide.with(viewHolder.itemView.getContext())
                    .asBitmap()
                    .load(item.path)
                    .apply(requestOptions)
                    .transition(new BitmapTransitionOptions().crossFade(500))
                    .into(viewHolder.mImg);
            viewHolder.ll_del.setVisibility(View.VISIBLE);
            viewHolder.ll_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than taken from the bind-time
                    // position, because items before this one may have been removed since binding.
                    // It can be RecyclerView.NO_POSITION (-1) while a layout is pending.
                    int p = viewHolder.getAdapterPosition();
                    if (mOnDeletePicClickListener != null) {
                        // Passes the current list size along with the position. The listener must
                        // remove the item from the shared list and notify the adapter itself,
                        // because nothing here changes the list.
                        mOnDeletePicClickListener.onDeletePicClick(list.size(), p);
                    }
                }
            });

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        // Reads the adapter position at click time, as the delete button does.
                        mItemClickListener.onItemClick(viewHolder.getAdapterPosition(), viewHolder.itemView);
                    }
                }
            });//单选item 点击监听
        }
    }


    public void setOnItemClickListener(ChoosePicAdapter.OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }


    /**
     * 删除单张事件
     */
    public interface onDeletePicClickListener {
        void onDeletePicClick(int size, int position);
    }

    /**
     * Holds the thumbnail, play icon and delete button found once in
     * picture_library_item_choose_image, so binding does not look them up again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg, iv_video_play;

        LinearLayout ll_del;

        ViewHolder(View view) {
            super(view);
            mImg = (ImageView) view.findViewById(R.id.iv_choose);
            iv_video_play = (ImageView) view.findViewById(R.id.iv_video_play);
            ll_del = (LinearLayout) view.findViewById(R.id.ll_del);

        }
    }
}
