/*
 * RecyclerView adapter for the account-switch grid, drawing one cell per saved Login. An item with
 * an empty api_key is the "add account" entry and gets the add icon instead of an avatar. The
 * first real account is marked with tv_first_online, and delete icons appear only while delete
 * mode is on and never on position 0 or on the add entry.
 */
package com.calvono.qihuo.business.setting.switch_account;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvono.qihuo.R;
import com.calvono.qihuo.common.imageloader.ImageLoaderHelper;
import com.calvono.qihuo.dto.security.Login;

import java.util.List;

public class AccountAdapter extends BaseQuickAdapter<Login, BaseViewHolder> {

    private boolean isDeleteMode;

    /**
     * Redraws every row because each cell's delete-icon visibility depends on this flag.
     */
    public void setDeleteMode(boolean deleteMode) {
        isDeleteMode = deleteMode;
        notifyDataSetChanged();
    }

    public boolean isDeleteMode() {
        return isDeleteMode;
    }

    public AccountAdapter(@LayoutRes int layoutResId, @Nullable List<Login> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Login item) {
        if (item == null) return;

        // setGone here takes "visible", so the label shows only on position 0 and only when that
        // item is a real account.
        helper.setGone(R.id.tv_first_online, helper.getAdapterPosition() == 0 && !StringUtils.isEmpty(item.getApi_key()));

        if (StringUtils.isEmpty(item.getApi_key())) {
            helper.setImageResource(R.id.iv_user_avator, R.drawable.switch_btn_add);
        } else {
            ImageLoaderHelper.getInstance().load(mContext, item.getProfile().getAvatar(), (ImageView) helper.getView(R.id.iv_user_avator));
        }
        helper.setText(R.id.tv_user_name, item.getUsername());

        // The listener is registered on every row; the visibility check below decides whether the
        // icon can actually be tapped.
        helper.addOnClickListener(R.id.iv_delete_account);
        // The "add" entry and the first (current) account can't be deleted
        if (StringUtils.isEmpty(item.getApi_key()) || helper.getAdapterPosition() == 0) {
            helper.setGone(R.id.iv_delete_account, false);
        } else {
            // Shown exactly when delete mode is on, hidden otherwise.
            helper.setGone(R.id.iv_delete_account, isDeleteMode);
        }
    }
}
