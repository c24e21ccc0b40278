/*
 * Binds Follow records to rows showing an avatar, a display name and a following count, plus a
 * chat button registered as a child click. Which user of the record is shown depends on
 * isFollowMe, which is fixed once per adapter.
 */
package com.calvono.qihuo.business.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvono.qihuo.R;
import com.calvono.qihuo.common.imageloader.ImageLoaderHelper;
import com.calvono.qihuo.dto.follow.Follow;

import java.util.List;

/**
 * 我关注的用户 或 关注我的用户
 */
public class FollowAdapter extends BaseQuickAdapter<Follow, BaseViewHolder> {

    /**
     * True reads item.getUser(); false reads item.getFollowing_user().
     */
    private boolean isFollowMe;//是否是关注我的用户

    public FollowAdapter(int layoutResId, List<Follow> data, boolean isFollowMe) {
        super(layoutResId, data);
        this.isFollowMe = isFollowMe;
    }

    @Override
    protected void convert(BaseViewHolder helper, Follow item) {

        if (item != null) {

            helper.addOnClickListener(R.id.tv_chat);

            // Rows whose chosen user or profile is missing skip the avatar, name and count setters
            // entirely.
            if (isFollowMe) {
                if (item.getUser() != null && item.getUser().getProfile() != null) {
                    ImageLoaderHelper.getInstance().load(mContext, item.getUser().getProfile().getAvatar(), (ImageView) helper.getView(R.id.iv_pic));
                    // The name and count share the avatar's guard against a missing user or profile.
                    helper.setText(R.id.tv_name, "" + item.getUser().getProfile().getDisplay_name()).setText(R.id.tv_following_num, item.getUser().getFollowing_users_count() + "人关注");
                }
            } else {
                if (item.getFollowing_user() != null && item.getFollowing_user().getProfile() != null) {
                    ImageLoaderHelper.getInstance().load(mContext, item.getFollowing_user().getProfile().getAvatar(), (ImageView) helper.getView(R.id.iv_pic));
                    // This is the same text as the follow-me branch: following_users_count
                    // followed by 人关注, so 5 becomes '5人关注'.
                    helper.setText(R.id.tv_name, "" + item.getFollowing_user().getProfile().getDisplay_name()).setText(R.id.tv_following_num, item.getFollowing_user().getFollowing_users_count() + "人关注");
                }
            }
        }

    }


}
