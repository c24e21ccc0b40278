/*
 * Builds one image page of the detail carousel for position index of a media list. The image loads
 * from that entry's path, tapping it opens a full preview of the whole list starting at index, and
 * the download button downloads the product media for pid.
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
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.telmeren.base.view.BaseFramelayout;
import com.telmeren.helper.DownloadHelper;
import com.calvono.qihuo.R;

import java.util.List;

/*
* 详情页轮播中的 单个图片
* */
public class ItemDetailPageImage extends BaseFramelayout {
    public ItemDetailPageImage(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public static ItemDetailPageImage Create(final Activity context, final int pid, final List<LocalMedia> localMedias, final int index) {
        // Inflated with no parent, so the layout root's layout attributes are ignored; the root
        // must be an ItemDetailPageImage or the cast throws.
        ItemDetailPageImage view = (ItemDetailPageImage) LayoutInflater.from(context).inflate(R.layout.item_detail_page_image, null);
        ImageView img = (ImageView) view.findViewById(R.id.iv);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview receives the whole list, so it can move from this image to the
                // others.
                PictureSelector.create(context).externalPicturePreview(index, localMedias);
            }
        });

        // index must lie within the list, or get throws while the page is being built.
        Glide.with(context).load(localMedias.get(index).getPath()).into(img);
        view.findViewById(R.id.tv_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadHelper.DownloadProductVideoAndImage(context,pid);
            }
        });
        return view;
    }
}
