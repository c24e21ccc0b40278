/*
 * Loads each image URL into its row's ImageView with Glide. The row layout may be an ImageView
 * itself or contain one. If it has neither, a full-width ImageView is added on the first bind and
 * found again on later binds of the recycled row.
 */
package com.calvono.qihuo.business.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 商品详情里纵向排列的大图，每张按原比例铺满宽度
 */
public class ProductDetailPicsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ProductDetailPicsAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imageView = findOrAddImageView(helper.itemView);
        Glide.with(mContext).load(item).into(imageView);
    }

    /**
     * 条目布局中的 ImageView；布局里没有时在代码中加一个
     */
    private ImageView findOrAddImageView(View itemView) {
        if (itemView instanceof ImageView) return (ImageView) itemView;
        // Any row root that is not an ImageView must be a ViewGroup, or this cast throws.
        ViewGroup group = (ViewGroup) itemView;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof ImageView) return (ImageView) group.getChildAt(i);
        }
        ImageView imageView = new ImageView(mContext);
        // Together with wrap_content height, adjustViewBounds makes the height follow the image's
        // aspect ratio at full width.
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        group.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return imageView;
    }
}
