/*
 * Binds users to rows with avatar and display name, and registers the invite button as a child
 * click for the adapter's listener. A user without a profile gets no avatar load and a null name.
 */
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

public class UserAdapter extends BaseQuickAdapter<User, BaseViewHolder> {

    public UserAdapter(@LayoutRes int layoutResId, @Nullable List<User> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, User item) {
        if (item != null) {
            // The avatar load and the name both check the profile, which may be
            // null.
            if(item.getProfile()!=null){
                ImageLoaderHelper.getInstance().load(mContext, item.getProfile().getAvatar(), (ImageView) helper.getView(R.id.iv_pic));

            }
            // Taps on the invite button are reported through the adapter's child-click listener.
            helper.setText(R.id.tv_name,item.getProfile()!=null ? item.getProfile().getDisplay_name() : null)
                    .addOnClickListener(R.id.tv_invite_user);


        }
    }
}
