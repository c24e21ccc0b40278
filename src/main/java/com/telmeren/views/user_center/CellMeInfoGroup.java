/*
 * Heads the user centre with the user's name, avatar and counts of favorites, followers and
 * followings, plus links to the profile, favorites and follow lists. On attach it registers two
 * User receivers, starts User.LoadUserInfo and draws the current values at once. When the profile
 * or stat part of the load ends, only the fields from that part are redrawn. refresh reloads and
 * redraws without touching the receivers, which are removed on detach.
 */
package com.telmeren.views.user_center;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.telmeren.base.event.EventReceiver;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.life_manager.FragmentStackManager;
import com.telmeren.base.view.BaseRelativeLayout;
import com.telmeren.model.User;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.fragment.user.UserBaseInfoFrag;
import com.calvono.qihuo.business.fragment.user.UserFavorHomeFrag;
import com.calvono.qihuo.business.fragment.user.UserFollowFrag;

public class CellMeInfoGroup extends BaseRelativeLayout implements RefreshMine {

    public CellMeInfoGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void reset() {
        // Sets text and listeners together, so each call redraws from whatever User holds at that
        // moment, whether before or after a load.
        helper
                .setText(R.id.tv_display_name, User.GetDisplayName())
                .imageCenterCrop(R.id.iv_head, User.GetAvatar())
                .setText(R.id.tv_collect_num, User.GetFavoriteProducts())
                .setText(R.id.tv_fan_num, User.GetFollowers())
                .setText(R.id.tv_following, User.GetFollowings())

                .setOnClickListener(R.id.iv_head, showDetail)
                .setOnClickListener(R.id.iv_go_to_user_info, showDetail)
                .setOnClickListener(R.id.ll_collections, collection)
                .setOnClickListener(R.id.ll_fan, fans)
                .setOnClickListener(R.id.ll_follow, follow)
        ;
    }

    private final OnClickListener showDetail = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the profile entry checks login; a failed check opens nothing.
            if (App.checkLogin(CellMeInfoGroup.this.getActivity()))
                FragmentStackManager.getInstance(getActivity())
                    .startFragment(R.id.act_home, UserBaseInfoFrag.getInstance());
        }
    };

    private final OnClickListener collection = new OnClickListener() {
        @Override
        public void onClick(View v) {
            FragmentStackManager.getInstance(getActivity())
                    .startFragment(R.id.act_home, UserFavorHomeFrag.getInstance());
        }
    };

    private final OnClickListener fans = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // fans passes false and follow passes true to the same fragment factory.
            FragmentStackManager.getInstance(getActivity())
                    .startFragment(R.id.act_home, UserFollowFrag.getInstance(false));
        }
    };

    private final OnClickListener follow = new OnClickListener() {
        @Override
        public void onClick(View v) {
            FragmentStackManager.getInstance(getActivity())
                    .startFragment(R.id.act_home, UserFollowFrag.getInstance(true));
        }
    };

    private final EventReceiver whenProfileLoad = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption data) {
            // Only the name and avatar are redrawn, since this event ends the profile part of the
            // load.
            helper
                    .setText(R.id.tv_display_name, User.GetDisplayName())
                    .imageCenterCrop(R.id.iv_head, User.GetAvatar());
        }
    };

    private final EventReceiver whenStatLoad = new EventReceiver() {
        @Override
        protected void runWithOptions(MapOption data) {
            helper
                    .setText(R.id.tv_collect_num, User.GetFavoriteProducts())
                    .setText(R.id.tv_fan_num, User.GetFollowers())
                    .setText(R.id.tv_following, User.GetFollowings())
            ;
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Both receivers are registered before the load starts, so neither end event is missed.
        User.On("EVENT_LOAD_PROFILE_END", whenProfileLoad);
        User.On("EVENT_LOAD_STAT_END", whenStatLoad);
        User.LoadUserInfo();

        // Draws whatever User holds now; the end events later fill in the loaded values.
        reset();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed in reverse order of registration.
        User.Off("EVENT_LOAD_STAT_END", whenStatLoad);
        User.Off("EVENT_LOAD_PROFILE_END", whenProfileLoad);
        super.onDetachedFromWindow();
    }

    @Override
    public void refresh() {
        User.LoadUserInfo();
        reset();
    }
}
