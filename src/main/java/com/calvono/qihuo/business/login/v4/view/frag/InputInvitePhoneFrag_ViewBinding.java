/*
 * A ButterKnife Unbinder: the constructor finds each view by id inside the given root view and
 * writes it into the fragment's package-visible fields, and unbind later sets those fields back to
 * null. Its field list mirrors the fragment's @BindView declarations, so a view added there also
 * needs a line in both methods here.
 */
package com.calvono.qihuo.business.login.v4.view.frag;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wei.android.lib.colorview.view.ColorButton;
import com.wei.android.lib.colorview.view.ColorLinearLayout;
import com.telmeren.weight.CanCleanAllEditText;
import com.calvono.qihuo.R;

public class InputInvitePhoneFrag_ViewBinding implements Unbinder {
  private InputInvitePhoneFrag target;

  @UiThread
  public InputInvitePhoneFrag_ViewBinding(InputInvitePhoneFrag target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted field name appears in that error.
    target.mIvFinish = Utils.findRequiredViewAsType(source, R.id.iv_finish, "field 'mIvFinish'", ImageView.class);
    target.mEtInviteCode = Utils.findRequiredViewAsType(source, R.id.et_invite_code, "field 'mEtInviteCode'", CanCleanAllEditText.class);
    target.mBtJumpOrCheckCode = Utils.findRequiredViewAsType(source, R.id.bt_jump_or_check_code, "field 'mBtJumpOrCheckCode'", ColorButton.class);
    target.mTvErrorHint = Utils.findRequiredViewAsType(source, R.id.tv_error_hint, "field 'mTvErrorHint'", TextView.class);
    // ivTopBar is declared as a plain View, so no cast is needed and findRequiredView is enough.
    target.ivTopBar = Utils.findRequiredView(source, R.id.iv_top_bar, "field 'ivTopBar'");
    target.tvInviteCodeHint = Utils.findRequiredViewAsType(source, R.id.tv_invite_code_hint, "field 'tvInviteCodeHint'", TextView.class);
    target.tvReceivePhoneHint = Utils.findRequiredViewAsType(source, R.id.tv_receive_phone_hint, "field 'tvReceivePhoneHint'", TextView.class);
    target.llInviteCode = Utils.findRequiredViewAsType(source, R.id.ll_invite_code, "field 'llInviteCode'", ColorLinearLayout.class);
    target.tvNoInviteCode = Utils.findRequiredViewAsType(source, R.id.tv_no_invite_code, "field 'tvNoInviteCode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputInvitePhoneFrag target = this.target;
    // A second unbind fails loudly instead of quietly nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared first so that any later call reaches the exception above.
    this.target = null;

    // Nulling the fields stops the fragment from keeping the old views after they are released.
    target.mIvFinish = null;
    target.mEtInviteCode = null;
    target.mBtJumpOrCheckCode = null;
    target.mTvErrorHint = null;
    target.ivTopBar = null;
    target.tvInviteCodeHint = null;
    target.tvReceivePhoneHint = null;
    target.llInviteCode = null;
    target.tvNoInviteCode = null;
  }
}
