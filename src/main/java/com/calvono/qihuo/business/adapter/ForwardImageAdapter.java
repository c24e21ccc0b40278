/*
 * Shows a list of image paths as square tiles, where an empty path stands for the add-image tile.
 * One tile can be highlighted through checkPos. Tile clicks go through the adapter, which is the
 * shared OnClickListener, to mOnItemClickListener, and delete icons report to
 * onDeletePicClickListener. move reorders the caller's list in place.
 */
package com.calvono.qihuo.business.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.hss01248.notifyutil.NotifyUtil;
import com.orhanobut.logger.Logger;
import com.calvono.qihuo.R;
import com.calvono.qihuo.common.imageloader.ImageLoaderHelper;
import com.calvono.qihuo.common.utils.DensityUtils;
import com.calvono.qihuo.common.utils.LogUtils;

import java.util.List;

public class ForwardImageAdapter extends RecyclerView.Adapter<ForwardImageAdapter.MyViewHolder> implements View.OnClickListener {
    private List<String> mImageList;
    private Context mContext;
    private LayoutInflater mInflater;
    private onDeletePicClickListener mOnDeletePicClickListener;
    private OnItemClickListener mOnItemClickListener = null;
    /**
     * -1 highlights nothing; the row whose bind position equals this index gets the red border.
     */
    private int checkPos = -1;


    public ForwardImageAdapter(Context context, List<String> imageList, onDeletePicClickListener onDeletePicClickListener) {
        this.mContext = context;
        this.mImageList = imageList;
        this.mInflater = LayoutInflater.from(context);
        this.mOnDeletePicClickListener = onDeletePicClickListener;
    }

    /**
     * Stores the index without notifying, unlike checkPos(int), so the highlight changes only when
     * rows are next bound.
     */
    public void setCheckPos(int checkPos) {
        this.checkPos = checkPos;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = mInflater.inflate(R.layout.item_forwrd_image, parent, false);
        MyViewHolder holder = new MyViewHolder(convertView);
        convertView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        // The path is read through the holder's current adapter position, while the highlight
        // below compares the bind position argument.
        String imagePath = mImageList.get(holder.getAdapterPosition());

        // An empty path is the add tile. It shows btn_add_img, loaded through NotifyUtil.context
        // rather than mContext, and has no delete icon.
        if (imagePath.equals("")) {
            Glide.with(NotifyUtil.context).load(R.drawable.btn_add_img).into(holder.Image);
            holder.del.setVisibility(View.GONE);
        } else {
            // Real paths show the delete icon and are logged before loading.
            holder.del.setVisibility(View.VISIBLE);
            Logger.e("image:" + imagePath);
            ImageLoaderHelper.getInstance().loadNoCache(mContext, imagePath, holder.Image);
        }

        if (position == checkPos) {
            holder.layoutImage.setBackgroundResource(R.drawable.shap_ling_red_hint_2);
        } else {
            holder.layoutImage.setBackgroundResource(R.drawable.shap_ling_gray_hint_2);
        }

        // The position is read at click time, so a tile moved since binding reports where it is
        // now.
        holder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDeletePicClickListener != null) {
                    mOnDeletePicClickListener.onDeletePicClick(holder.getAdapterPosition());
                }
            }
        });
        // The holder is stored as the tag because the shared click listener reads its current
        // position back in onClick.
        holder.itemView.setTag(holder);
    }

    @Override
    public int getItemCount() {
        return mImageList.size();
    }

    /**
     * Moves an item and notifies the move; rows in between are not rebound.
     */
    public void move(int fromPosition, int toPosition) {
        LogUtils.d("item切换" + fromPosition + "," + toPosition);
        // Example: [a, b, c] with move(0, 2) removes a to give [b, c], then inserts it at 2 for
        // [b, c, a]. toPosition is an index into the list after the removal.
        String prev = mImageList.remove(fromPosition);
        mImageList.add(toPosition, prev);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag is the holder, so its adapter position stays current after a move.
            int pos = ((MyViewHolder) v.getTag()).getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItenClick(v, pos);
            }
        }
    }

    /**
     * This is an inner class rather than a static one because the size calculation reads the
     * adapter's mContext.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView Image, del;
        public RelativeLayout layoutImage;

        public MyViewHolder(View view) {
            super(view);
            Image = (ImageView) view.findViewById(R.id.fiv);
            del = (ImageView) view.findViewById(R.id.iv_del);
            layoutImage = (RelativeLayout) view.findViewById(R.id.layout_iamge);
            DisplayMetrics dm = new DisplayMetrics();
            //获取宽度
            dm = mContext.getResources().getDisplayMetrics();
            int screenWidth = dm.widthPixels;

            // The parent passed to inflate supplies these layout params, which is why they are not
            // null here.
            ViewGroup.LayoutParams params = view.getLayoutParams();
            //为imageview设置相同的宽和高，就可以得到一个正方形
            params.width = (screenWidth / 3-DensityUtils.dp2px(20));
            // Width and height both come to a third of the screen width minus dp2px(20). On a 1080
            // px wide screen where dp2px(20) is 60, each tile is 300 by 300.
            params.height = (screenWidth / 3)-DensityUtils.dp2px(20);
            view.setLayoutParams(params);
        }
    }

    public interface OnItemClickListener {
        void onItenClick(View view, int index);
    }

    public interface onDeletePicClickListener {
        void onDeletePicClick(int pos);
    }

    /**
     * Sets the highlighted index and rebinds every row so the border moves at once.
     */
    public void checkPos(int pos) {
        this.checkPos = pos;
        notifyDataSetChanged();
    }

    public int getCheckPos() {
        return this.checkPos;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
