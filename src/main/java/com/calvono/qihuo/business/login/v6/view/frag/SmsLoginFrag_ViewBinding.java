/*
 * Binds the fragment's ten view fields from its inflated layout by id and clears them on unbind.
 * Each lookup is required and typed, so a missing view or a view of the wrong class fails at bind
 * time with the field name in the message.
 */
package com.calvono.qihuo.business.login.v6.view.frag;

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

public class SmsLoginFrag_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private SmsLoginFrag target;

  /**
   * Runs on the UI thread once the layout has been inflated into source, and writes the fields
   * directly, so they must be accessible from this package.
   */
  @UiThread
  public SmsLoginFrag_ViewBinding(SmsLoginFrag target, View source) {
    this.target = target;

    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", CanCleanAllEditText.class);
    target.mBtNext = Utils.findRequiredViewAsType(source, R.id.bt_next, "field 'mBtNext'", ColorButton.class);
    target.mIvAgreeArticle = Utils.findRequiredViewAsType(source, R.id.iv_agree_article, "field 'mIvAgreeArticle'", ImageView.class);
    target.mTvAgreeArticle = Utils.findRequiredViewAsType(source, R.id.tv_agree_article, "field 'mTvAgreeArticle'", TextView.class);
    target.mIvWechatLogin = Utils.findRequiredViewAsType(source, R.id.iv_wechat_login, "field 'mIvWechatLogin'", ImageView.class);
    target.mTvWechatLogin = Utils.findRequiredViewAsType(source, R.id.tv_wechat_login, "field 'mTvWechatLogin'", TextView.class);
    target.mIvLoginPassword = Utils.findRequiredViewAsType(source, R.id.iv_login_password, "field 'mIvLoginPassword'", ImageView.class);
    target.mTvLoginPassword = Utils.findRequiredViewAsType(source, R.id.tv_login_password, "field 'mTvLoginPassword'", TextView.class);
    target.mIvFinish = Utils.findRequiredViewAsType(source, R.id.iv_finish, "field 'mIvFinish'", ImageView.class);
    target.mTvErrorHint = Utils.findRequiredViewAsType(source, R.id.tv_error_hint, "field 'mTvErrorHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmsLoginFrag target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the fragment's references to the old view tree once the binding is
    // released.
    target.mEtPhone = null;
    target.mBtNext = null;
    target.mIvAgreeArticle = null;
    target.mTvAgreeArticle = null;
    target.mIvWechatLogin = null;
    target.mTvWechatLogin = null;
    target.mIvLoginPassword = null;
    target.mTvLoginPassword = null;
    target.mIvFinish = null;
    target.mTvErrorHint = null;
  }
}
