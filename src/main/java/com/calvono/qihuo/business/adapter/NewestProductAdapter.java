/*
 * Binds newest-product rows with the store's logo and title, the short creation time, and one
 * media block. The media is either an image grid with tap-to-preview or an inline video player set
 * up from the product's video source with its thumbnail loaded by Glide. The logo and the
 * go-to-detail button are registered as child clicks for the owning screen.
 */
package com.calvono.qihuo.business.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.calvono.qihuo.R;
import com.calvono.qihuo.common.imageloader.ImageLoaderHelper;
import com.calvono.qihuo.dto.product.Product;
import com.calvono.qihuo.dto.single.ImageOrVideoBean;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

public class NewestProductAdapter extends BaseQuickAdapter<Product,BaseViewHolder> {

    public NewestProductAdapter(int layoutResId, List<Product> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Product product) {
        if (product != null){
            // Without a store the logo load is skipped and the store name is set to null.
            if (product.getStore() != null){
                ImageLoaderHelper.getInstance().load(mContext, product.getStore().getLogo(),(ImageView) holder.getView(R.id.iv_pic));
            }
            holder.setText(R.id.tv_time, product.getCreated_at_short())
                    .setText(R.id.tv_store_name, product.getStore() == null ? null : product.getStore().getTitle())
                    .addOnClickListener(R.id.iv_pic)
                    .addOnClickListener(R.id.tv_go_to_product_detail);

            // Each branch hides the other's view, so a recycled row shows only one. A row with
            // neither hides both.
            if (product.getImages() != null && product.getImages().size() > 0){
                NineGridView ngv = holder.getView(R.id.nineGrid);
                ngv.setVisibility(View.VISIBLE);
                holder.getView(R.id.video_player).setVisibility(View.GONE);
                ArrayList<ImageInfo> imageInfo = new ArrayList<>();
                // Each image's thumb fills the grid cell, and its source is the full-size image
                // used by the preview.
                for (ImageOrVideoBean bean : product.getImages()){
                    ImageInfo info = new ImageInfo();
                    info.setThumbnailUrl(bean.getThumb());
                    info.setBigImageUrl(bean.getSource());
                    imageInfo.add(info);
                }
                ngv.setAdapter(new NineGridViewClickAdapter(mContext, imageInfo));
            }else if (product.getVideo() != null){
                ImageOrVideoBean video = product.getVideo();
                JCVideoPlayerStandard videoPlayer = holder.getView(R.id.video_player);
                videoPlayer.setVisibility(View.VISIBLE);
                holder.getView(R.id.nineGrid).setVisibility(View.GONE);
                // The player is pointed at the video's source each bind, so a reused row plays
                // this product's video.
                videoPlayer.setUp(video.getSource(), 1);
                // Glide is bound to the player's context, and the thumbnail goes into the player's
                // own thumb view instead of a separate ImageView.
                Glide.with(videoPlayer.getContext()).load(video.getThumb()).into(videoPlayer.thumbImageView);
            }else {
                holder.getView(R.id.nineGrid).setVisibility(View.GONE);
                holder.getView(R.id.video_player).setVisibility(View.GONE);
            }
        }
    }
}
