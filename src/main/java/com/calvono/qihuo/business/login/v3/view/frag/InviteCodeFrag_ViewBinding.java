/*
 * Binds InviteCodeFrag's four view fields from the inflated layout in its constructor and clears
 * them in unbind, following ButterKnife's Unbinder contract. The fields are usable only between
 * those two calls.
 */
package com.calvono.qihuo.business.login.v3.view.frag;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wei.android.lib.colorview.view.ColorButton;
import com.telmeren.weight.CanCleanAllEditText;
import com.calvono.qihuo.R;

public class InviteCodeFrag_ViewBinding implements Unbinder {
  private InviteCodeFrag target;

  @UiThread
  public InviteCodeFrag_ViewBinding(InviteCodeFrag target, View source) {
    this.target = target;

    // A missing id, or a view of another type, makes findRequiredViewAsType throw with the field
    // named in the message.
    target.mIvFinish = Utils.findRequiredViewAsType(source, R.id.iv_finish, "field 'mIvFinish'", ImageView.class);
    target.mEtInviteCode = Utils.findRequiredViewAsType(source, R.id.et_invite_code, "field 'mEtInviteCode'", CanCleanAllEditText.class);
    target.mBtJumpOrCheckCode = Utils.findRequiredViewAsType(source, R.id.bt_jump_or_check_code, "field 'mBtJumpOrCheckCode'", ColorButton.class);
    target.mTvErrorHint = Utils.findRequiredViewAsType(source, R.id.tv_error_hint, "field 'mTvErrorHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteCodeFrag target = this.target;
    // A repeated unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvFinish = null;
    target.mEtInviteCode = null;
    target.mBtJumpOrCheckCode = null;
    target.mTvErrorHint = null;
  }
}
