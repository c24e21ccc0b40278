/*
 * Binds each right-grid category to a title and, except at position 0, to an icon loaded through
 * ImageLoaderHelper.
 */
package com.calvono.qihuo.business.category;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvono.qihuo.R;
import com.calvono.qihuo.common.imageloader.ImageLoaderHelper;
import com.calvono.qihuo.dto.CategoryOrSpec;

import java.util.List;

/**
 * description：行情分类别的右边item样式
 */

public class CategoryRightAdatper extends BaseQuickAdapter<CategoryOrSpec, BaseViewHolder>
{
    public CategoryRightAdatper(@LayoutRes int layoutResId, @Nullable List<CategoryOrSpec> data)
    {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, CategoryOrSpec item)
    {
        if (item != null)
        {
            // Position 0 is the "all" entry that CategoryFrag always puts first, and it has no
            // icon, so its image view is set gone and no image load is started for it.
            helper.setGone(R.id.iv_category, helper.getAdapterPosition() != 0);

            helper.setText(R.id.tv_category, item.getTitle());
            if (helper.getAdapterPosition() != 0)
            {
                ImageLoaderHelper.getInstance().loadNoSetScareType(mContext, item.getIcon(), (ImageView) helper.getView(R.id.iv_category));
            }
        }
    }
}
