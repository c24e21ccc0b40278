/*
 * Connects InviteCodeFrag's view fields to views found by id under the given root view, and later
 * clears them. The constructor has to run before the fragment uses any bound field. unbind sets
 * them all to null, which is why countDown checks the resend link for null.
 */
package com.calvono.qihuo.business.login.v5.view.frag;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wei.android.lib.colorview.view.ColorButton;
import com.wei.android.lib.colorview.view.ColorLinearLayout;
import com.wei.android.lib.colorview.view.ColorTextView;
import com.telmeren.weight.CanCleanAllEditText;
import com.calvono.qihuo.R;

public class InviteCodeFrag_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as cleared.
   */
  private InviteCodeFrag target;

  @UiThread
  public InviteCodeFrag_ViewBinding(InviteCodeFrag target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is missing or the view is not of the
    // given class.
    target.mIvFinish = Utils.findRequiredViewAsType(source, R.id.iv_finish, "field 'mIvFinish'", ImageView.class);
    target.mEtInviteCode = Utils.findRequiredViewAsType(source, R.id.et_invite_code, "field 'mEtInviteCode'", CanCleanAllEditText.class);
    target.mBtJumpOrCheckCode = Utils.findRequiredViewAsType(source, R.id.bt_jump_or_check_code, "field 'mBtJumpOrCheckCode'", ColorButton.class);
    target.mTvErrorHint = Utils.findRequiredViewAsType(source, R.id.tv_error_hint, "field 'mTvErrorHint'", TextView.class);
    // ivTopBar and mViewLine1 are plain View fields, so no class check is made for them.
    target.ivTopBar = Utils.findRequiredView(source, R.id.iv_top_bar, "field 'ivTopBar'");
    target.tvInviteCodeHint = Utils.findRequiredViewAsType(source, R.id.tv_invite_code_hint, "field 'tvInviteCodeHint'", TextView.class);
    target.tvReceivePhoneHint = Utils.findRequiredViewAsType(source, R.id.tv_receive_phone_hint, "field 'tvReceivePhoneHint'", TextView.class);
    target.tvNoInviteCode = Utils.findRequiredViewAsType(source, R.id.tv_no_invite_code, "field 'tvNoInviteCode'", TextView.class);
    target.llInviteCode = Utils.findRequiredViewAsType(source, R.id.ll_invite_code, "field 'llInviteCode'", ColorLinearLayout.class);
    target.tvGetInviteCode = Utils.findRequiredViewAsType(source, R.id.tv_get_invite_code, "field 'tvGetInviteCode'", ColorTextView.class);
    target.cdExpired = Utils.findRequiredViewAsType(source, R.id.cd_expired, "field 'cdExpired'", CardView.class);
    target.rlInviteExpired = Utils.findRequiredViewAsType(source, R.id.rl_invite_expired, "field 'rlInviteExpired'", RelativeLayout.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.mViewLine1 = Utils.findRequiredView(source, R.id.view_line_1, "field 'mViewLine1'");
    target.mTvRepeatGetInviteCode = Utils.findRequiredViewAsType(source, R.id.tv_repeat_get_invite_code, "field 'mTvRepeatGetInviteCode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteCodeFrag target = this.target;
    // A second unbind fails here because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call hits the guard above.
    this.target = null;

    target.mIvFinish = null;
    target.mEtInviteCode = null;
    target.mBtJumpOrCheckCode = null;
    target.mTvErrorHint = null;
    target.ivTopBar = null;
    target.tvInviteCodeHint = null;
    target.tvReceivePhoneHint = null;
    target.tvNoInviteCode = null;
    target.llInviteCode = null;
    target.tvGetInviteCode = null;
    target.cdExpired = null;
    target.rlInviteExpired = null;
    target.ivClose = null;
    target.mViewLine1 = null;
    target.mTvRepeatGetInviteCode = null;
  }
}
