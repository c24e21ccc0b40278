/*
 * Connects BindMobileFrag's view fields to the views of an inflated layout and disconnects them
 * again. The constructor looks up each id under the given root view and stores the typed result in
 * the matching field. unbind sets all eight fields back to null, which is why the fragment checks
 * mTvSendVerificationCode for null in its timer callbacks.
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

public class BindMobileFrag_ViewBinding implements Unbinder {
  private BindMobileFrag target;

  /**
   * Utils.findRequiredViewAsType fails with an exception when an id is missing from the layout or
   * its view has another type, so the layout must contain all eight ids.
   */
  @UiThread
  public BindMobileFrag_ViewBinding(BindMobileFrag target, View source) {
    this.target = target;

    target.mIvLeftBack = Utils.findRequiredViewAsType(source, R.id.iv_left_back, "field 'mIvLeftBack'", AppCompatImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvRight1 = Utils.findRequiredViewAsType(source, R.id.tv_right_1, "field 'mTvRight1'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", CanCleanAllEditText.class);
    target.mEtVerificationCode = Utils.findRequiredViewAsType(source, R.id.et_verification_code, "field 'mEtVerificationCode'", CanCleanAllEditText.class);
    target.mTvSendVerificationCode = Utils.findRequiredViewAsType(source, R.id.tv_send_verification_code, "field 'mTvSendVerificationCode'", TextView.class);
    target.mBtOk = Utils.findRequiredViewAsType(source, R.id.bt_ok, "field 'mBtOk'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindMobileFrag target = this.target;
    // Clearing target first makes a second unbind call throw instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvLeftBack = null;
    target.mTvTitle = null;
    target.mTvRight1 = null;
    target.mToolbar = null;
    target.mEtPhone = null;
    target.mEtVerificationCode = null;
    target.mTvSendVerificationCode = null;
    target.mBtOk = null;
  }
}
