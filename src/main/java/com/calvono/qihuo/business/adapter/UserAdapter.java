package com.calvono.qihuo.business.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvono.qihuo.R;
import com.calvono.qihuo.common.imageloader.ImageLoaderHelper;
import com.calvono.qihuo.dto.user.User;

import java.util.List;

/**
 * Binds a user row with avatar, display name and an invite button.
 */
public class UserAdapter extends BaseQuickAdapter<User, BaseViewHolder> {

    public UserAdapter(@LayoutRes int layoutResId, @Nullable List<User> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, User item) {
        if (item != null) {
            // Only the avatar load is guarded; the name below reads the profile even when it is
            // null.
            if(item.getProfile()!=null){
                ImageLoaderHelper.getInstance().load(mContext, item.getProfile().getAvatar(), (ImageView) helper.getView(R.id.iv_pic));

            }
            helper.setText(R.id.tv_name,item.getProfile().getDisplay_name())
                    .addOnClickListener(R.id.tv_invite_user);


        }
    }
}
