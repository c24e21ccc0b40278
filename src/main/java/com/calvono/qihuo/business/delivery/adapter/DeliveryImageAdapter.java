/*
 * Shows a list of picked LocalMedia items as thumbnails, where an item with an empty path is drawn
 * as the add-image tile with no delete button. Item taps reach one shared handler, the adapter
 * itself, which finds the position from the holder stored as the view's tag. Delete taps go to the
 * listener passed to the constructor. move reorders the backing list and animates the change, and
 * checkPos stores a selected index that getCheckPos returns.
 */
package com.calvono.qihuo.business.delivery.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.hss01248.notifyutil.NotifyUtil;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.calvono.qihuo.R;
import com.calvono.qihuo.common.imageloader.ImageLoaderHelper;
import com.calvono.qihuo.common.utils.LogUtils;

import java.util.List;

public class DeliveryImageAdapter extends RecyclerView.Adapter<DeliveryImageAdapter.MyViewHolder> implements View.OnClickListener
{
    private Context mContext;
    private List<LocalMedia> mImageList;
    private  LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener = null;
    private onDeletePicClickListener mOnDeletePicClickListener;
    /**
     * -1 means nothing is selected; setCheckPos and checkPos both overwrite it, but only checkPos
     * rebinds the rows.
     */
    private int checkPos = -1;//默认未选中

    public DeliveryImageAdapter(Context context, List<LocalMedia> localMedias, onDeletePicClickListener onDeletePicClickListener) {
        mContext = context;
        // The list is kept by reference, so reorders made by move show up in the caller's list,
        // and getItemCount reads the caller's changes directly.
        mImageList = localMedias;
        mInflater = LayoutInflater.from(mContext);
        mOnDeletePicClickListener = onDeletePicClickListener;
    }

    public void setCheckPos(int checkPos) {
        this.checkPos = checkPos;

    }

    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView Image;
        public ImageView del;
        public ImageView ivVideoPlay;
        public RelativeLayout layoutImage;
        public MyViewHolder(View view)
        {
            super(view);
            Image = (ImageView) view.findViewById(R.id.fiv);
            del = (ImageView) view.findViewById(R.id.iv_del);
            ivVideoPlay = (ImageView) view.findViewById(R.id.iv_video_play);
            layoutImage = (RelativeLayout) view.findViewById(R.id.layout_iamge);
        }

    }

    @Override
    public DeliveryImageAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = mInflater.inflate(R.layout.item_delivery_image,parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        // One listener, the adapter itself, serves every item. The item's position is read from the
        // holder tagged in onBindViewHolder.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(DeliveryImageAdapter.MyViewHolder holder, int position)
    {
        //给holder 对应的 position 设置它的图片
        LocalMedia media = mImageList.get(holder.getAdapterPosition());

        // An empty path marks the add tile: it shows the add drawable and hides the delete button.
        if (StringUtils.isEmpty(media.getPath())) {
            Glide.with(NotifyUtil.context).load(R.drawable.find_btn_add_img).into(holder.Image);
            holder.del.setVisibility(View.GONE);
        } else {
            holder.del.setVisibility(View.VISIBLE);
            ImageLoaderHelper.getInstance().loadNoCache(mContext, media.getPath(), holder.Image);
        }

        // The listener reads the position when tapped rather than when bound, so it stays correct
        // after move has shifted items.
        holder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnDeletePicClickListener!=null){
                    mOnDeletePicClickListener.onDeletePicClick(holder.getAdapterPosition());
                }
            }
        });



        // The play icon shows only for real video media; the add tile never gets one.
        if (media.getMimeType() == PictureMimeType.ofVideo()&&!StringUtils.isEmpty(media.getPath())){
            holder.ivVideoPlay.setVisibility(View.VISIBLE);
        }else {
            holder.ivVideoPlay.setVisibility(View.GONE);
        }


        // onClick casts this tag to the holder, so every bound item must carry it.
        holder.itemView.setTag(holder);

    }

    @Override
    public int getItemCount() {
        return mImageList.size();
    }

    /**
     * Removes first, then inserts into the shortened list: moving 0 to 2 in [A, B, C] gives [B, C]
     * and then [B, C, A], matching notifyItemMoved(0, 2). Positions out of range make the list
     * throw.
     */
    public void move(int fromPosition, int toPosition) {
        LogUtils.d("item切换"+fromPosition+","+toPosition);

        final LocalMedia prev = mImageList.remove(fromPosition);
        mImageList.add(toPosition, prev);
        notifyItemMoved(fromPosition, toPosition);
    }
    @Override
    public void onClick(View view) {
        // With no listener set, item taps are ignored.
        if (mOnItemClickListener!=null){
            mOnItemClickListener.onItenClick(view,((MyViewHolder) view.getTag()).getAdapterPosition());
        }
    }
    /**
     * Unlike setCheckPos, this redraws every row through notifyDataSetChanged.
     */
    public void checkPos(int checkPos){
        this.checkPos = checkPos;
        notifyDataSetChanged();
    }
    public int getCheckPos(){
        return checkPos;
    }
    public void setOnItemClickListener( OnItemClickListener onItemClickListener){
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener
    {
        /**
         * Item点击的回调
         * @param view
         */
        void onItenClick(View view,int position);
    }

    /**
     * Receives the adapter position of the tapped delete button; the adapter itself does not
     * remove the item, so the implementer must change the list and notify.
     */
    public interface onDeletePicClickListener {
        void onDeletePicClick(int position);
    }

}
