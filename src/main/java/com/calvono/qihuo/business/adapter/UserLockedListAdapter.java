/*
 * Binds the user's locked products, showing title, image and two time lines whose meaning depends
 * on the item's state. Only the "locked" state keeps the action button, labelled as an unlock;
 * every other state shows when the lock ended and hides the button and its divider.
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

public class UserLockedListAdapter extends BaseQuickAdapter<UserLockedListInfo, BaseViewHolder> {

    public UserLockedListAdapter(@LayoutRes int layoutResId, @Nullable List<UserLockedListInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserLockedListInfo item) {
        if (item != null) {
            // The nested product is read without a null check, so every non-null item must carry
            // one.
            helper.setText(R.id.tv_product_title, item.getProduct().getTitle());
            ImageLoaderHelper.getInstance().load(mContext, item.getProduct().getDefault_image(), (ImageView) helper.getView(R.id.iv_product_pic));

            // The button is registered on every bind, but only locked rows show it.
            helper.addOnClickListener(R.id.tv_product_locked);

            // Putting the constant first sends a null state into the else branch instead of
            // throwing.
            if("locked".equals(item.getState())){
                helper.setText(R.id.tv_locked_at, "锁定时间:" + item.getLocked_at());
                helper.setText(R.id.tv_reset_at, "失效时间:" + item.getExpired_at());
                helper.setVisible(R.id.tv_product_locked,true);
                helper.setText(R.id.tv_product_locked,"解锁");
            }else {
                // When there is no unlock time, the expiry time is shown under the unlock label.
                if(item.getUnlocked_at()!=null){
                    helper.setText(R.id.tv_locked_at, "解锁时间:" + item.getUnlocked_at());
                }else {
                    helper.setText(R.id.tv_locked_at, "解锁时间:" + item.getExpired_at());

                }

                // Rows that are not locked show the reset time where locked rows show the expiry.
                helper.setText(R.id.tv_reset_at, "失效时间:" + item.getReset_at());
                helper.setVisible(R.id.tv_product_locked,false);
                helper.setVisible(R.id.v_line,false);
            }





        }
    }
}
