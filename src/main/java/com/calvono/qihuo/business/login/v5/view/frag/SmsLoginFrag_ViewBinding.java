/*
 * Connects a login fragment to the views of its inflated layout: the constructor finds ten views
 * by resource id and stores each one, cast to its expected class, in a field of SmsLoginFrag.
 * unbind later clears those same fields. The constructor must run on the UI thread after the
 * layout exists. unbind may be called only once per instance.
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
import com.telmeren.weight.CanCleanAllEditText;
import com.calvono.qihuo.R;

public class SmsLoginFrag_ViewBinding implements Unbinder {
  /**
   * Holds the fragment whose fields are filled. It becomes null after unbind, and that null is
   * what makes a second unbind call throw.
   */
  private SmsLoginFrag target;

  @UiThread
  public SmsLoginFrag_ViewBinding(SmsLoginFrag target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is absent from source or the view has a different class.
    // The quoted text names the field for that error message.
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
    // Copying to a local before clearing this.target keeps the fragment reachable, so the fields
    // below can still be nulled.
    SmsLoginFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
