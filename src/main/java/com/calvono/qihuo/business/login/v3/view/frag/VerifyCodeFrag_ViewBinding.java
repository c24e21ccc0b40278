/*
 * Links the verification-code fragment's nine widget fields to views found by id under a root
 * view, and clears them again. The constructor assigns each looked-up view to the matching field
 * of target. unbind nulls those fields and its own target reference, so a second unbind throws.
 * The nulled fields are what VerifyCodeFrag's countdown callbacks test before touching
 * mTvGetVerifyCode.
 */
package com.calvono.qihuo.business.login.v3.view.frag;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wei.android.lib.colorview.view.ColorButton;
import com.wei.android.lib.colorview.view.ColorLinearLayout;
import com.calvono.qihuo.R;

public class VerifyCodeFrag_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null marks the binding as already cleared.
   */
  private VerifyCodeFrag target;

  @UiThread
  public VerifyCodeFrag_ViewBinding(VerifyCodeFrag target, View source) {
    this.target = target;

    // mIvTopBar is a plain View, so it is looked up without a type cast; the other lookups also
    // check the type.
    target.mIvTopBar = Utils.findRequiredView(source, R.id.iv_top_bar, "field 'mIvTopBar'");
    target.mIvFinish = Utils.findRequiredViewAsType(source, R.id.iv_finish, "field 'mIvFinish'", ImageView.class);
    target.mTvVerifCodeHint = Utils.findRequiredViewAsType(source, R.id.tv_verif_code_hint, "field 'mTvVerifCodeHint'", TextView.class);
    target.mTvReceivePhoneHint = Utils.findRequiredViewAsType(source, R.id.tv_receive_phone_hint, "field 'mTvReceivePhoneHint'", TextView.class);
    target.mEtVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'mEtVerifyCode'", EditText.class);
    target.mTvGetVerifyCode = Utils.findRequiredViewAsType(source, R.id.tv_get_verify_code, "field 'mTvGetVerifyCode'", TextView.class);
    target.mLlVerifyCode = Utils.findRequiredViewAsType(source, R.id.ll_verify_code, "field 'mLlVerifyCode'", ColorLinearLayout.class);
    // The layout id tv_check_right_verify_code_hint is stored in the field mTvErrorHint, so the id
    // and field names differ here.
    target.mTvErrorHint = Utils.findRequiredViewAsType(source, R.id.tv_check_right_verify_code_hint, "field 'mTvErrorHint'", TextView.class);
    target.mBtNext = Utils.findRequiredViewAsType(source, R.id.bt_next, "field 'mBtNext'", ColorButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyCodeFrag target = this.target;
    // Rejects a repeat unbind instead of ignoring it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvTopBar = null;
    target.mIvFinish = null;
    target.mTvVerifCodeHint = null;
    target.mTvReceivePhoneHint = null;
    target.mEtVerifyCode = null;
    // After this the countdown callbacks find mTvGetVerifyCode null and return without touching
    // it.
    target.mTvGetVerifyCode = null;
    target.mLlVerifyCode = null;
    target.mTvErrorHint = null;
    target.mBtNext = null;
  }
}
