/*
 * Shows picked media in grid cells and adds one "add" cell after them while fewer than SELECT_MAX
 * entries are held. Picture cells load the compressed path when one exists and mark video entries.
 * A tap on a cell's delete area removes that entry from the held list, notifies the grid, then
 * tells the delete listener a type code and the old index. Taps on the add cell and on picture
 * cells go to listeners given in the constructor or the setter.
 */
package com.calvono.qihuo.business.adapter.pic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.calvono.qihuo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选图片/视频的网格，末尾为“添加”格（满 9 个时不显示）。
 * 删除直接从 setList 给出的列表中移除。
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {

    private static final int TYPE_PICTURE = 0;
    private static final int TYPE_ADD = 1;
    private static final int SELECT_MAX = 9;
    private static final int MIME_VIDEO = 2;

    private final LayoutInflater mInflater;
    private List<LocalMedia> mList = new ArrayList<>();
    private final onAddPicClickListener mOnAddPicClickListener;
    private final onDeletePicClickListener mOnDeletePicClickListener;
    private OnItemClickListener mItemClickListener;

    public GridImageAdapter(Context context, onAddPicClickListener addListener) {
        this(context, addListener, null);
    }

    public GridImageAdapter(Context context, onAddPicClickListener addListener, onDeletePicClickListener deleteListener) {
        mInflater = LayoutInflater.from(context);
        mOnAddPicClickListener = addListener;
        mOnDeletePicClickListener = deleteListener;
    }

    /**
     * Only the reference is kept and nothing is notified, so a caller that swaps or refills the
     * list refreshes the adapter itself.
     */
    public void setList(List<LocalMedia> list) {
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // With 3 entries this gives 4 cells, and position 3 is the add cell; with 9 entries it
        // gives 9 cells and no add cell.
        return mList.size() < SELECT_MAX ? mList.size() + 1 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position mList.size() exists only while the count includes the extra cell, so with 9
        // entries every position is a picture.
        return position == mList.size() ? TYPE_ADD : TYPE_PICTURE;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types use one layout, and onBindViewHolder shows or hides its parts per type.
        return new ViewHolder(mInflater.inflate(R.layout.gv_filter_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Holders are recycled across both types, so each part that either branch relies on is set
        // again on every bind.
        holder.vpbr.setVisibility(View.GONE);
        holder.flDefault.setVisibility(View.GONE);
        if (getItemViewType(position) == TYPE_ADD) {
            holder.image.setImageResource(R.drawable.find_btn_add_img);
            // INVISIBLE hides the delete area but keeps its space in the layout.
            holder.llDel.setVisibility(View.INVISIBLE);
            holder.ivVideoPlay.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnAddPicClickListener != null) mOnAddPicClickListener.onAddPicClick();
                }
            });
            return;
        }
        final LocalMedia media = mList.get(position);
        // A compressed copy, when there is one, is shown in place of the original path.
        String path = media.isCompressed() ? media.getCompressPath() : media.getPath();
        Glide.with(holder.itemView.getContext()).load(path).into(holder.image);
        holder.ivVideoPlay.setVisibility(media.getMimeType() == MIME_VIDEO ? View.VISIBLE : View.GONE);
        holder.llDel.setVisibility(View.VISIBLE);
        holder.llDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time because earlier deletions shift entries after
                // binding. A pending removal gives NO_POSITION, and the add cell's position equals
                // the list size, so both are ignored.
                int index = holder.getAdapterPosition();
                if (index == RecyclerView.NO_POSITION || index >= mList.size()) return;
                LocalMedia removed = mList.remove(index);
                notifyItemRemoved(index);
                // Deleting one of nine brings the add cell back at the end, so it is announced too.
                if (mList.size() == SELECT_MAX - 1) notifyItemInserted(mList.size());
                // Rebinds the cells from the removed index to the end so they show the entries
                // that moved up.
                notifyItemRangeChanged(index, getItemCount());
                if (mOnDeletePicClickListener != null) {
                    // The removed entry is reported as 0 when its mime type equals MIME_VIDEO and
                    // as 1 otherwise, together with the index it had before removal.
                    mOnDeletePicClickListener.onDeletePicClick(removed.getMimeType() == MIME_VIDEO ? 0 : 1, index);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when tapped, so it matches the list after any deletions
                // since binding.
                if (mItemClickListener != null) mItemClickListener.onItemClick(holder.getAdapterPosition(), v);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final ImageView ivVideoPlay;
        final View llDel;
        final View flDefault;
        final View vpbr;

        ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.fiv);
            ivVideoPlay = view.findViewById(R.id.iv_video_play);
            llDel = view.findViewById(R.id.ll_del);
            flDefault = view.findViewById(R.id.fl_default);
            vpbr = view.findViewById(R.id.vpbr);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    /**
     * @param type 0 视频，1 图片
     */
    public interface onDeletePicClickListener {
        void onDeletePicClick(int type, int position);
    }
}
