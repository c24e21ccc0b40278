/*
 * Shows each URL as a square thumbnail, loaded with Glide into an image built in code inside the
 * row. On the first bind of a row it adds a 100dp frame with a center-cropped image. When the
 * adapter was made with isVideo, the frame also gets a centred play icon. The image is cached on
 * the row under TAG_IMAGE, so later binds of the recycled row reuse it instead of adding another
 * frame.
 */
package com.calvono.qihuo.business.adapter.pic;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 动态里横向排列的方形缩略图；isVideo 时缩略图上叠加播放图标
 */
public class RvBannerAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Key for View.setTag(int, Object) that marks a row whose thumbnail is already built.
     */
    private static final int TAG_IMAGE = 0x7f7e0001;
    private final boolean mIsVideo;

    public RvBannerAdapter(int layoutResId, List<String> data, boolean isVideo) {
        super(layoutResId, data);
        mIsVideo = isVideo;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        Glide.with(mContext).load(item).into(cell(helper.itemView));
    }

    private ImageView cell(View itemView) {
        Object tag = itemView.getTag(TAG_IMAGE);
        if (tag instanceof ImageView) return (ImageView) tag;
        // At density 3.0 the square is 300 px wide with 12 px margins on each side.
        int size = (int) (100 * mContext.getResources().getDisplayMetrics().density);
        int margin = (int) (4 * mContext.getResources().getDisplayMetrics().density);
        FrameLayout frame = new FrameLayout(mContext);
        ImageView image = new ImageView(mContext);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame.addView(image, new FrameLayout.LayoutParams(size, size));
        if (mIsVideo) {
            ImageView play = new ImageView(mContext);
            play.setImageResource(android.R.drawable.ic_media_play);
            frame.addView(play, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(size, size);
        lp.setMargins(margin, margin, margin, margin);
        ((ViewGroup) itemView).addView(frame, lp);
        // Makes the row's width wrap the thumbnail instead of the layout's width; the row must
        // already have layout params here.
        itemView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        itemView.setTag(TAG_IMAGE, image);
        return image;
    }
}
