/*
 * Binds rows for locked products: the product title and image, two time labels, and the name of
 * the locking user. Their wording depends on whether the entry's state is "locked". The lock and
 * extend-time buttons are registered as child clicks for the owning screen to handle, and their
 * ll_bottom container is shown only for locked entries.
 */
package com.calvono.qihuo.business.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvono.qihuo.R;
import com.calvono.qihuo.common.imageloader.ImageLoaderHelper;
import com.calvono.qihuo.dto.locked.UserLockedListInfo;

import java.util.List;

public class LockedListAdapter extends BaseQuickAdapter<UserLockedListInfo, BaseViewHolder> {

    public LockedListAdapter(@LayoutRes int layoutResId, @Nullable List<UserLockedListInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, UserLockedListInfo item) {
        if (item != null) {
            // The item is assumed to carry a product; both the title and image are read from it
            // without a null check.
            holder.setText(R.id.tv_product_title, item.getProduct().getTitle());
            ImageLoaderHelper.getInstance().load(mContext, item.getProduct().getDefault_image(), (ImageView) holder.getView(R.id.iv_product_pic));
            holder.addOnClickListener(R.id.tv_product_locked)
                    .addOnClickListener(R.id.tv_extension_of_time);
            // Any state other than "locked", including null, takes the else branch, because the
            // literal is the receiver of equals.
            if ("locked".equals(item.getState())) {
                holder.setText(R.id.tv_locked_at,"锁定时间:"+item.getLocked_at());
                holder.setText(R.id.tv_reset_at,"解锁时间:"+item.getExpired_at());
                holder.setGone(R.id.ll_bottom,true);
            } else {
                // The first label shows the unlock time when one is recorded and otherwise falls
                // back to the expiry time.
                if (item.getUnlocked_at() != null) {
                    holder.setText(R.id.tv_locked_at,"解锁时间:"+item.getUnlocked_at());
                } else {
                    holder.setText(R.id.tv_locked_at,"解锁时间:"+item.getExpired_at());
                }
                holder.setText(R.id.tv_reset_at,"失效时间:"+item.getReset_at());
                // The locked branch sets ll_bottom visible again, so a recycled row that goes
                // from unlocked to locked shows its actions.
                holder.setGone(R.id.ll_bottom,false);
            }

            // The lock-owner label is written only when a user is attached.
            if (item.getUser() != null){
                holder.setText(R.id.tv_lock_name,"锁定用户："+item.getUser().getUsername());
            }
        }
    }
}
