package com.calvono.qihuo.video_edit.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calvono.qihuo.video_edit.bean.VideoEditInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频剪辑缩略图条：每项宽 itemWidth，显示抽出的帧
 */
public class VideoEditAdapter extends RecyclerView.Adapter<VideoEditAdapter.ThumbHolder> {

    private final Context mContext;
    private final int mItemWidth;
    private final List<VideoEditInfo> mInfos = new ArrayList<>();

    /**
     * itemWidth is in pixels. Every thumbnail gets it as a fixed width.
     */
    public VideoEditAdapter(Context context, int itemWidth) {
        mContext = context;
        mItemWidth = itemWidth;
    }

    /**
     * Items are only appended. Inserting at the end leaves existing positions unchanged.
     */
    public void addItemVideoInfo(VideoEditInfo info) {
        mInfos.add(info);
        notifyItemInserted(mInfos.size() - 1);
    }

    @Override
    public ThumbHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // RecyclerView.LayoutParams is used because the view is a direct child of the list. The
        // height fills the list.
        imageView.setLayoutParams(new RecyclerView.LayoutParams(mItemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        return new ThumbHolder(imageView);
    }

    @Override
    public void onBindViewHolder(ThumbHolder holder, int position) {
        // Glide loads asynchronously and is bound to the holder's view, so a recycled holder shows
        // the new path.
        Glide.with(mContext).load(mInfos.get(position).path).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return mInfos.size();
    }

    static class ThumbHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ThumbHolder(ImageView itemView) {
            super(itemView);
            image = itemView;
        }
    }
}
