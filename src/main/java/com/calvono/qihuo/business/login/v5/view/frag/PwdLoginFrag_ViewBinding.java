/*
 * Binds the password login fragment's annotated fields to views in its inflated layout. The
 * constructor looks up each id in the source view and assigns the result, and unbind later sets
 * every field back to null. The two calls must come in that order. A second unbind throws, because
 * the first one clears the target reference.
 */
package com.calvono.qihuo.business.login.v5.view.frag;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wei.android.lib.colorview.view.ColorButton;
import com.wei.android.lib.colorview.view.ColorLinearLayout;
import com.telmeren.weight.CanCleanAllEditText;
import com.calvono.qihuo.R;

public class PwdLoginFrag_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; the null value is how a repeated unbind is
   * detected.
   */
  private PwdLoginFrag target;

  @UiThread
  public PwdLoginFrag_ViewBinding(PwdLoginFrag target, View source) {
    this.target = target;

    // findRequiredView fails with the quoted field description when the id is absent, so each of
    // these ids must exist in the source view.
    target.mIvTopBar = Utils.findRequiredView(source, R.id.iv_top_bar, "field 'mIvTopBar'");
    // The AsType variant also casts to the given class, so a view of a different type fails here
    // at bind time instead of at first use.
    target.mIvFinish = Utils.findRequiredViewAsType(source, R.id.iv_finish, "field 'mIvFinish'", ImageView.class);
    target.mFlTop = Utils.findRequiredViewAsType(source, R.id.fl_top, "field 'mFlTop'", FrameLayout.class);
    target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
    target.mEtAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'mEtAccount'", CanCleanAllEditText.class);
    target.mLlAccount = Utils.findRequiredViewAsType(source, R.id.ll_account, "field 'mLlAccount'", ColorLinearLayout.class);
    target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'mEtPwd'", CanCleanAllEditText.class);
    target.mIvHidePwd = Utils.findRequiredViewAsType(source, R.id.iv_hide_pwd, "field 'mIvHidePwd'", ImageView.class);
    target.mLlPwd = Utils.findRequiredViewAsType(source, R.id.ll_pwd, "field 'mLlPwd'", ColorLinearLayout.class);
    target.mTvErrorHint = Utils.findRequiredViewAsType(source, R.id.tv_error_hint, "field 'mTvErrorHint'", TextView.class);
    target.mTvForgetPwd = Utils.findRequiredViewAsType(source, R.id.tv_forget_pwd, "field 'mTvForgetPwd'", TextView.class);
    target.mBtLogin = Utils.findRequiredViewAsType(source, R.id.bt_login, "field 'mBtLogin'", ColorButton.class);
    target.mIvAgreeArticle = Utils.findRequiredViewAsType(source, R.id.iv_agree_article, "field 'mIvAgreeArticle'", ImageView.class);
    target.mTvAgreeArticle = Utils.findRequiredViewAsType(source, R.id.tv_agree_article, "field 'mTvAgreeArticle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PwdLoginFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the check above rejects any second call.
    this.target = null;

    // After this, all bound fields are null, so no fragment code that touches them may run after
    // the view is torn down.
    target.mIvTopBar = null;
    target.mIvFinish = null;
    target.mFlTop = null;
    target.mLine = null;
    target.mEtAccount = null;
    target.mLlAccount = null;
    target.mEtPwd = null;
    target.mIvHidePwd = null;
    target.mLlPwd = null;
    target.mTvErrorHint = null;
    target.mTvForgetPwd = null;
    target.mBtLogin = null;
    target.mIvAgreeArticle = null;
    target.mTvAgreeArticle = null;
  }
}
