/*
 * Shows users who liked something as rows of avatar and display name.
 */
package com.calvono.qihuo.business.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvono.qihuo.R;
import com.calvono.qihuo.common.imageloader.ImageLoaderHelper;
import com.calvono.qihuo.dto.single.UserBean;

import java.util.List;

public class UserLikeDetailAdapter extends BaseQuickAdapter<UserBean, BaseViewHolder>{
    public UserLikeDetailAdapter(int layoutResId, List<UserBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserBean item) {
        // Nothing is set when the item or its profile is null, since both fields come from the
        // profile.
        if(item!=null&&item.getProfile()!=null){

            ImageLoaderHelper.getInstance().load(mContext, item.getProfile().getAvatar(), (ImageView) helper.getView(R.id.iv_pic));

            helper.setText(R.id.tv_name,item.getProfile().getDisplay_name());
        }

    }
}
