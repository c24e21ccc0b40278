/*
 * Binds stores into list rows with a grade badge, the store name and the owner's avatar as the
 * logo. The badge text comes from the grade's title, and its background colour is chosen from the
 * grade's type.
 */
package com.calvono.qihuo.business.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvono.qihuo.R;
import com.calvono.qihuo.common.imageloader.ImageLoaderHelper;
import com.calvono.qihuo.dto.store.Store;
import com.calvono.qihuo.widget.RoundTextView;

import java.util.List;

public class StoreAdapter extends BaseQuickAdapter<Store, BaseViewHolder> {

    public StoreAdapter(@LayoutRes int layoutResId, @Nullable List<Store> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Store item) {

        // A null store leaves the recycled row unchanged.
        if (null != item) {

            RoundTextView tv_grade = (RoundTextView) helper.getView(R.id.tv_grade);
            // Each store must have a grade, because its title and type are read without a check.
            tv_grade.setText(item.getGrade().getTitle());
            // "vip" gives a yellow badge and "normal" gives the main colour. Any other type keeps
            // the badge's current background.
            switch (item.getGrade().getType()) {

                case "vip":
                    tv_grade.setBackgroundColorV2(ContextCompat.getColor(mContext, R.color.yellow));
                    break;
                case "normal":
                    tv_grade.setBackgroundColorV2(ContextCompat.getColor(mContext, R.color.main_color));
                    break;
                default:
                    break;
            }

            helper.setText(R.id.tv_store_name, item.getTitle());
            // The owner and their profile are read without checks, so both must be present for the
            // logo to load.
            ImageLoaderHelper.getInstance().load(mContext, item.getOwner().getProfile().getAvatar(),
                    (ImageView) helper.getView(R.id.iv_store_logo));
        }
    }
}
