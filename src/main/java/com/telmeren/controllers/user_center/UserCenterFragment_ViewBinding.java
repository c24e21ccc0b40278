/*
 * Connects UserCenterFragment's view fields to views found by id in a source view, using
 * ButterKnife's Unbinder contract. The constructor assigns all 21 fields in one pass, and unbind
 * clears them again. A binder can be unbound only once.
 */
package com.telmeren.controllers.user_center;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wei.android.lib.colorview.view.ColorTextView;
import com.telmeren.views.user_center.CellMeBusinessGroup;
import com.telmeren.views.user_center.CellMeStoreGroup;
import com.telmeren.views.user_center.CellMeToolGroup;
import com.calvono.qihuo.R;
import com.calvono.qihuo.widget.CircleImageView;

public class UserCenterFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, and that null marks the bindings as cleared.
   */
  private UserCenterFragment target;

  @UiThread
  public UserCenterFragment_ViewBinding(UserCenterFragment target, View source) {
    this.target = target;

    // The quoted text is used only in the error message when this lookup fails.
    target.mIvPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'mIvPic'", CircleImageView.class);
    target.mTvPersonnalPetname = Utils.findRequiredViewAsType(source, R.id.tv_personnal_petname, "field 'mTvPersonnalPetname'", TextView.class);
    target.mLlCollections = Utils.findRequiredViewAsType(source, R.id.ll_collections, "field 'mLlCollections'", LinearLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    target.mIvPersonnalFragmentSetting = Utils.findRequiredViewAsType(source, R.id.iv_personnal_fragment_setting, "field 'mIvPersonnalFragmentSetting'", ImageView.class);
    target.mIvPersonnalFragmentNews = Utils.findRequiredViewAsType(source, R.id.iv_personnal_fragment_news, "field 'mIvPersonnalFragmentNews'", ImageView.class);
    target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", RelativeLayout.class);
    target.mSrlRefreshMe = Utils.findRequiredViewAsType(source, R.id.srl_refresh_me, "field 'mSrlRefreshMe'", SwipeRefreshLayout.class);
    target.mTvHome = Utils.findRequiredViewAsType(source, R.id.tv_home, "field 'mTvHome'", AppCompatImageView.class);
    target.mTvTiltle = Utils.findRequiredViewAsType(source, R.id.tv_tiltle, "field 'mTvTiltle'", TextView.class);
    target.ivCertification = Utils.findRequiredViewAsType(source, R.id.iv_certification, "field 'ivCertification'", ColorTextView.class);
    target.ivGoToUserInfo = Utils.findRequiredViewAsType(source, R.id.iv_go_to_user_info, "field 'ivGoToUserInfo'", ImageView.class);
    target.tvCollectNum = Utils.findRequiredViewAsType(source, R.id.tv_collect_num, "field 'tvCollectNum'", TextView.class);
    target.tvFanNum = Utils.findRequiredViewAsType(source, R.id.tv_fan_num, "field 'tvFanNum'", TextView.class);
    target.llFan = Utils.findRequiredViewAsType(source, R.id.ll_fan, "field 'llFan'", LinearLayout.class);
    target.tvFollowing = Utils.findRequiredViewAsType(source, R.id.tv_following, "field 'tvFollowing'", TextView.class);
    target.tvPersonnalFragmentAttention = Utils.findRequiredViewAsType(source, R.id.tv_personnal_fragment_attention, "field 'tvPersonnalFragmentAttention'", TextView.class);
    target.llFollow = Utils.findRequiredViewAsType(source, R.id.ll_follow, "field 'llFollow'", LinearLayout.class);
    // The three group cells are bound as their own custom view classes, so their ids must point to
    // those exact types in the layout.
    target.storeGroup = Utils.findRequiredViewAsType(source, R.id.cell_me_store_group, "field 'storeGroup'", CellMeStoreGroup.class);
    target.businessGroup = Utils.findRequiredViewAsType(source, R.id.cell_me_business_group, "field 'businessGroup'", CellMeBusinessGroup.class);
    target.toolGroup = Utils.findRequiredViewAsType(source, R.id.cell_me_tool_group, "field 'toolGroup'", CellMeToolGroup.class);
  }

  /**
   * Subclasses that override unbind must call this method too, so these fields are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    UserCenterFragment target = this.target;
    // A second unbind call is rejected instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so any later call reaches the check above.
    this.target = null;

    // Every field bound in the constructor is set to null here, so the fragment holds no views
    // after unbinding.
    target.mIvPic = null;
    target.mTvPersonnalPetname = null;
    target.mLlCollections = null;
    target.mScrollView = null;
    target.mIvPersonnalFragmentSetting = null;
    target.mIvPersonnalFragmentNews = null;
    target.mToolbarLayout = null;
    target.mSrlRefreshMe = null;
    target.mTvHome = null;
    target.mTvTiltle = null;
    target.ivCertification = null;
    target.ivGoToUserInfo = null;
    target.tvCollectNum = null;
    target.tvFanNum = null;
    target.llFan = null;
    target.tvFollowing = null;
    target.tvPersonnalFragmentAttention = null;
    target.llFollow = null;
    target.storeGroup = null;
    target.businessGroup = null;
    target.toolGroup = null;
  }
}
