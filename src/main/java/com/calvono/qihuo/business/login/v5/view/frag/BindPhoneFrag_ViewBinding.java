/*
 * Fills the view fields of BindPhoneFrag from an inflated layout and clears them again. The
 * constructor looks up each annotated id under the source view and assigns the result to the
 * matching field of the fragment. unbind() sets all of those fields back to null and can run only
 * once.
 */
package com.calvono.qihuo.business.login.v5.view.frag;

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

public class BindPhoneFrag_ViewBinding implements Unbinder {
  private BindPhoneFrag target;

  /**
   * Each lookup must find its id; the quoted field name identifies which binding failed in the
   * error raised when a view is missing or has the wrong type.
   */
  @UiThread
  public BindPhoneFrag_ViewBinding(BindPhoneFrag target, View source) {
    this.target = target;

    target.mIvFinish = Utils.findRequiredViewAsType(source, R.id.iv_finish, "field 'mIvFinish'", ImageView.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", CanCleanAllEditText.class);
    target.mTvErrorHint = Utils.findRequiredViewAsType(source, R.id.tv_error_hint, "field 'mTvErrorHint'", TextView.class);
    target.mBtNext = Utils.findRequiredViewAsType(source, R.id.bt_next, "field 'mBtNext'", ColorButton.class);
    // ivTopBar is declared as a plain View, so it is looked up without a type check.
    target.ivTopBar = Utils.findRequiredView(source, R.id.iv_top_bar, "field 'ivTopBar'");
    target.tvBindPhone = Utils.findRequiredViewAsType(source, R.id.tv_bind_phone, "field 'tvBindPhone'", TextView.class);
    target.tvBindPhoneHint = Utils.findRequiredViewAsType(source, R.id.tv_bind_phone_hint, "field 'tvBindPhoneHint'", TextView.class);
    target.llInputNum = Utils.findRequiredViewAsType(source, R.id.ll_input_num, "field 'llInputNum'", ColorLinearLayout.class);
  }

  /**
   * Clears target before the fields, so a second call hits the null check and throws instead of
   * clearing twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    BindPhoneFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvFinish = null;
    target.mEtPhone = null;
    target.mTvErrorHint = null;
    target.mBtNext = null;
    target.ivTopBar = null;
    target.tvBindPhone = null;
    target.tvBindPhoneHint = null;
    target.llInputNum = null;
  }
}
