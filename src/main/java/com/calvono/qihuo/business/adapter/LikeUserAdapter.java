/*
 * Shows the avatar of each user in a list of likers, one image per row, with no text or click
 * handling.
 */
package com.calvono.qihuo.business.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvono.qihuo.R;
import com.calvono.qihuo.common.imageloader.ImageLoaderHelper;
import com.calvono.qihuo.dto.single.UserBean;

import java.util.List;

public class LikeUserAdapter extends BaseQuickAdapter<UserBean,BaseViewHolder> {

    public LikeUserAdapter(int layoutResId, List<UserBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, UserBean userBean) {
        // A null user or profile skips the load, so the avatar view is left as it was.
        if (userBean != null && userBean.getProfile() != null){
            ImageLoaderHelper.getInstance().load(mContext,userBean.getProfile().getAvatar(),(ImageView)holder.getView(R.id.iv_avatar));
        }
    }
}
