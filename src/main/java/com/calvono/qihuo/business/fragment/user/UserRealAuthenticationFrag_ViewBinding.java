/*
 * Connects each annotated view field of a UserRealAuthenticationFrag to its view in the given root
 * by id. unbind sets all of them to null again, so the fragment no longer holds the view
 * hierarchy. The constructor must run on the UI thread. Lookups happen in a fixed order, and the
 * first missing or wrongly typed view stops binding with an exception that names the field.
 */
package com.calvono.qihuo.business.fragment.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvono.qihuo.R;

public class UserRealAuthenticationFrag_ViewBinding implements Unbinder {
  private UserRealAuthenticationFrag target;

  @UiThread
  public UserRealAuthenticationFrag_ViewBinding(UserRealAuthenticationFrag target, View source) {
    // The target is kept so that unbind can clear the same fields later.
    this.target = target;

    target.mIvLeftBack = Utils.findRequiredViewAsType(source, R.id.iv_left_back, "field 'mIvLeftBack'", AppCompatImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mLayoutRealFlag = Utils.findRequiredViewAsType(source, R.id.layout_real_flag, "field 'mLayoutRealFlag'", LinearLayout.class);
    target.mIvIdentityFront = Utils.findRequiredViewAsType(source, R.id.iv_identity_front, "field 'mIvIdentityFront'", ImageView.class);
    target.mIvIdentityBack = Utils.findRequiredViewAsType(source, R.id.iv_identity_back, "field 'mIvIdentityBack'", ImageView.class);
    target.mBtnRealSubmit = Utils.findRequiredViewAsType(source, R.id.btn_real_submit, "field 'mBtnRealSubmit'", Button.class);
    target.mTvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'mTvCreateTime'", TextView.class);
    target.mTvUpdateTime = Utils.findRequiredViewAsType(source, R.id.tv_update_time, "field 'mTvUpdateTime'", TextView.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
    target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
    target.mTvRejectedMessage = Utils.findRequiredViewAsType(source, R.id.tv_rejected_message, "field 'mTvRejectedMessage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserRealAuthenticationFrag target = this.target;
    // Calling unbind twice fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears each of the eleven views set in the constructor, so none keeps the destroyed layout
    // alive.
    target.mIvLeftBack = null;
    target.mTvTitle = null;
    target.mLayoutRealFlag = null;
    target.mIvIdentityFront = null;
    target.mIvIdentityBack = null;
    target.mBtnRealSubmit = null;
    target.mTvCreateTime = null;
    target.mTvUpdateTime = null;
    target.mTvStatus = null;
    target.mTvHint = null;
    target.mTvRejectedMessage = null;
  }
}
