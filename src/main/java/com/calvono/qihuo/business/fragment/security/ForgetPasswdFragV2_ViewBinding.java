/*
 * Connects ForgetPasswdFragV2's eleven view fields to the views of an inflated layout and
 * disconnects them again. The constructor looks up each id under the given root view and stores
 * the typed result in the matching field, including the PasswordEditText for the new password.
 * unbind sets every one of those fields to null, which the fragment's null checks in its timer and
 * focus callbacks rely on.
 */
package com.calvono.qihuo.business.fragment.security;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmeren.weight.CanCleanAllEditText;
import com.calvono.qihuo.R;
import com.calvono.qihuo.widget.PasswordEditText;

public class ForgetPasswdFragV2_ViewBinding implements Unbinder {
  private ForgetPasswdFragV2 target;

  /**
   * Each lookup fails with an exception when its id is missing or its view has another type, so
   * the layout must contain all eleven ids, the toolbar and right-hand icons included.
   */
  @UiThread
  public ForgetPasswdFragV2_ViewBinding(ForgetPasswdFragV2 target, View source) {
    this.target = target;

    target.mIvLeftBack = Utils.findRequiredViewAsType(source, R.id.iv_left_back, "field 'mIvLeftBack'", AppCompatImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvRight2 = Utils.findRequiredViewAsType(source, R.id.iv_right_2, "field 'mIvRight2'", AppCompatImageView.class);
    target.mIvRight1 = Utils.findRequiredViewAsType(source, R.id.iv_right_1, "field 'mIvRight1'", AppCompatImageView.class);
    target.mTvRight1 = Utils.findRequiredViewAsType(source, R.id.tv_right_1, "field 'mTvRight1'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", CanCleanAllEditText.class);
    target.mEtVerificationCode = Utils.findRequiredViewAsType(source, R.id.et_verification_code, "field 'mEtVerificationCode'", CanCleanAllEditText.class);
    target.mTvSendVerificationCode = Utils.findRequiredViewAsType(source, R.id.tv_send_verification_code, "field 'mTvSendVerificationCode'", TextView.class);
    target.mEtNewPassword = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'mEtNewPassword'", PasswordEditText.class);
    target.mBtOk = Utils.findRequiredViewAsType(source, R.id.bt_ok, "field 'mBtOk'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPasswdFragV2 target = this.target;
    // Clearing target first makes a second unbind throw IllegalStateException instead of clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvLeftBack = null;
    target.mTvTitle = null;
    target.mIvRight2 = null;
    target.mIvRight1 = null;
    target.mTvRight1 = null;
    target.mToolbar = null;
    target.mEtPhone = null;
    target.mEtVerificationCode = null;
    target.mTvSendVerificationCode = null;
    target.mEtNewPassword = null;
    target.mBtOk = null;
  }
}
