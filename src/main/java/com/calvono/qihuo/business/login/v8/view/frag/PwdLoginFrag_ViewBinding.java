/*
 * Binds each layout view of PwdLoginFrag to its field by id and clears the fields again on unbind.
 * The constructor looks up every id in the given root view; findRequiredView throws when an id is
 * missing, and the typed variant also casts the view to the field's type. unbind can run only
 * once, because it clears the stored target before nulling the fields, so a second call throws.
 */
package com.calvono.qihuo.business.login.v8.view.frag;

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
   * The fragment whose fields are filled; it becomes null after unbind, which marks the bindings
   * as cleared.
   */
  private PwdLoginFrag target;

  @UiThread
  public PwdLoginFrag_ViewBinding(PwdLoginFrag target, View source) {
    this.target = target;

    // The top bar and divider are bound as plain View, so no type cast is checked for them.
    target.mIvTopBar = Utils.findRequiredView(source, R.id.iv_top_bar, "field 'mIvTopBar'");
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
    // A second call finds target null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field is nulled so the fragment holds no view references after unbinding.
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
