/*
 * Shows a grid of picked LocalMedia items, each with a thumbnail, default-image marker, video icon
 * and delete button. The list is held by reference, so callers that change it must notify the
 * adapter themselves. Delete taps and item taps are forwarded to listeners with the holder's
 * adapter position. Items with no path but a nonzero iamgeId show that drawable with no delete
 * button.
 */
package com.calvono.qihuo.business.release_product.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.calvono.qihuo.R;
import com.calvono.qihuo.widget.VerticalProgressBar;

import java.io.File;
import java.util.List;

public class GridImageV3Adapter extends RecyclerView.Adapter<GridImageV3Adapter.ViewHolder> {
    public interface onDeletePicClickListener {
        /**
         * totalCount is the list size at the moment of the tap, not at bind time.
         */
        void onDeletePicClick(int totalCount, int position);
    }

    /**
     * Shared with the caller; the adapter reads it on every bind and count.
     */
    private List<LocalMedia> list;

    public GridImageV3Adapter(Context context, List<LocalMedia> list, onDeletePicClickListener listener) {
        this.mInflater = LayoutInflater.from(context);
        this.mOnDeletePicClickListener = listener;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }

    private LayoutInflater mInflater;
    private onDeletePicClickListener mOnDeletePicClickListener;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.gv_filter_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        final LocalMedia media = list.get(position);
        // Reset first because holders are recycled, so a previous item's marker would otherwise
        // remain.
        viewHolder.fl_default.setVisibility(View.INVISIBLE);
        if (media.getPath() != null) {
            // Only image items reach the marker branch; other media keep the INVISIBLE reset.
            if (media.isImage) {
                if (media.isDefaultImage) {
                    viewHolder.fl_default.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.fl_default.setVisibility(View.INVISIBLE);
                }
            }
            viewHolder.ll_del.setVisibility(View.VISIBLE);
            viewHolder.ll_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it follows moves that happen after
                    // binding.
                    int index = viewHolder.getAdapterPosition();
                    // 这里有时会返回-1
                    if (mOnDeletePicClickListener != null) {
                        mOnDeletePicClickListener.onDeletePicClick(list.size(), index);
                    }
                }
            });

            //原图
            final String path;
            // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
            if (media.isCut() && !media.isCompressed()) {
                // Cut but not compressed uses the crop output. For example, isCut true and
                // isCompressed false gives getCutPath.
                path = media.getCutPath();
            } else if (media.isCompressed() || media.isCut() && media.isCompressed()) {
                // Any compressed media lands here, cut or not, since isCompressed alone satisfies
                // the condition. For example, isCut true and isCompressed true gives
                // getCompressPath.
                path = media.getCompressPath();
            } else {
                // Neither cut nor compressed falls back to the original path.
                path = media.getPath();
            }
            // 图片
            if (media.isCompressed()) {
                // Integer division truncates to whole kilobytes: 2,560,000 bytes logs as 2500k.
                Log.i("compress image result:", new File(media.getCompressPath()).length() / 1024 + "k");
                Log.i("压缩地址::", media.getCompressPath());
            }
            Log.i("原图地址::", media.getPath());
            if (media.isCut()) {
                Log.i("裁剪地址::", media.getCutPath());
            }

            // Decodes at half size and bypasses both memory and disk cache, so every bind reloads
            // from the file. The image is centre-cropped, and a colour placeholder shows while it
            // loads.
            RequestOptions options2 = new RequestOptions();
            options2.sizeMultiplier(0.5f);
            options2.skipMemoryCache(true);
            options2.diskCacheStrategy(DiskCacheStrategy.NONE);
            options2.centerCrop();
            options2.placeholder(R.color.color_f6);
            Glide.with(viewHolder.itemView.getContext())
                    .asBitmap()
                    .load(path)
                    .apply(options2)
                    .transition(new BitmapTransitionOptions().crossFade(500))
                    .into(viewHolder.mImg);
        } else {
            // A zero iamgeId leaves mImg and the delete button as the holder last had them.
            if (media.iamgeId != 0) {
                // Resource-backed entries cannot be deleted, so their delete button is hidden.
                viewHolder.ll_del.setVisibility(View.GONE);
                viewHolder.mImg.setImageResource(media.iamgeId);
            }
        }
        // 视频
        if (media.getMimeType() == PictureMimeType.ofVideo()) {
            viewHolder.iv_video_play.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_video_play.setVisibility(View.GONE);
        }
        //itemView 的点击事件
        if (mItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = viewHolder.getAdapterPosition();
                    mItemClickListener.onItemClick(index, v);
                }
            });
        }

    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    protected OnItemClickListener mItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    /**
     * Looks up the child views once per holder so that binds reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        ImageView iv_video_play;
        LinearLayout ll_del;
        public VerticalProgressBar vpbr;
        FrameLayout fl_default;

        ViewHolder(View view) {
            super(view);
            mImg = view.findViewById(R.id.fiv);
            iv_video_play = view.findViewById(R.id.iv_video_play);
            ll_del = view.findViewById(R.id.ll_del);
            fl_default = view.findViewById(R.id.fl_default);
            vpbr = view.findViewById(R.id.vpbr);
        }
    }
}
