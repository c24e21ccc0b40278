/*
 * Binds the ten view fields of SmsLoginFrag from the inflated layout by id, and clears them on
 * unbind. Each lookup fails if the view is missing or has the wrong type. unbind may run only
 * once.
 */
package com.calvono.qihuo.business.login.v8.view.frag;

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
   * Holds the bound fragment until unbind; null marks the bindings as cleared.
   */
  private SmsLoginFrag target;

  @UiThread
  public SmsLoginFrag_ViewBinding(SmsLoginFrag target, View source) {
    this.target = target;

    // ButterKnife throws if the id is missing or the view is not of the given class, and uses the
    // quoted field name in the error message.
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
    // A second unbind call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before its fields are cleared.
    this.target = null;

    // After this, the fragment's view fields read null until a new binding assigns them.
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
