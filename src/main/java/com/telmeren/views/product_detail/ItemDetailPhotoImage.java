/*
 * Builds one thumbnail in the inline image list of the product info section; the whole item is
 * clickable and opens a preview of the list at index.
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
import com.calvono.qihuo.R;

import java.util.List;

/*
* 详情页商品信息中的 图片
* */
public class ItemDetailPhotoImage extends BaseFramelayout {
    public ItemDetailPhotoImage(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public static View Create(final Activity context, final List<LocalMedia> localMedias, final int index) {
        // Inflated without a parent; the layout root must be an ItemDetailPhotoImage or the cast
        // throws.
        ItemDetailPhotoImage view = (ItemDetailPhotoImage) LayoutInflater.from(context).inflate(R.layout.item_detail_photo_image, null);
        ImageView img = (ImageView) view.helper.getView(R.id.iv_pic);
        // The listener is set on the whole item, not just the image, and reads the list when
        // tapped, so entries added after creation are included.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PictureSelector.create(context)
                        .externalPicturePreview(index, localMedias);
            }
        });
        // Loaded as a bitmap. Because the path is read immediately, index must already exist in
        // the list when Create is called.
        Glide.with(context)
                .asBitmap()
                .load(localMedias.get(index).getPath()).into(img);
        return view;
    }
}
