/*
 * Builds the video page of the detail carousel: it shows the product's video thumbnail, plays the
 * product video full screen from the play button, and downloads the product media from the
 * download button.
 */
package com.telmeren.views.product_detail;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.telmeren.base.view.BaseFramelayout;
import com.telmeren.helper.DownloadHelper;
import com.telmeren.model.Product;
import com.calvono.qihuo.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/*
* 详情页轮播中的 视频部分
* */
public class ItemDetailPageVideo extends BaseFramelayout {
    public ItemDetailPageVideo(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public static ItemDetailPageVideo Create(final Activity context, final int pid) {
        // Inflated without a parent; the layout root must be an ItemDetailPageVideo or the cast
        // throws.
        ItemDetailPageVideo view = (ItemDetailPageVideo) LayoutInflater.from(context).inflate(R.layout.item_detail_page_video, null);
        ImageView img = (ImageView) view.findViewById(R.id.iv_video_image);

        Glide.with(context).load(Product.GetVideoThumb(pid)).into(img);

        view.findViewById(R.id.iv_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The video source is looked up when play is tapped rather than when the page is
                // built, and the player starts with an empty title.
                JCVideoPlayerStandard.startFullscreen(context, JCVideoPlayerStandard.class, Product.GetVideoSource(pid), "");
            }
        });

        view.findViewById(R.id.tv_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same download as the image pages, keyed only by pid.
                DownloadHelper.DownloadProductVideoAndImage(context, pid);
            }
        });
        return view;
    }
}
