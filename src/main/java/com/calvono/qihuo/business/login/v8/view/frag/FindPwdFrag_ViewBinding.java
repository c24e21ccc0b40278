/*
 * Binds FindPwdFrag's eight view fields to views in its layout and clears them on unbind. The
 * constructor resolves each id in source with a type check, and unbind nulls each field and drops
 * the target reference.
 */
package com.calvono.qihuo.business.login.v8.view.frag;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wei.android.lib.colorview.view.ColorButton;
import com.telmeren.weight.CanCleanAllEditText;
import com.calvono.qihuo.R;

public class FindPwdFrag_ViewBinding implements Unbinder {
  private FindPwdFrag target;

  /**
   * findRequiredViewAsType throws when an id is missing or has the wrong class, and puts the field
   * name in its message.
   */
  @UiThread
  public FindPwdFrag_ViewBinding(FindPwdFrag target, View source) {
    this.target = target;

    target.mIvFinish = Utils.findRequiredViewAsType(source, R.id.iv_finish, "field 'mIvFinish'", ImageView.class);
    target.mEtAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'mEtAccount'", CanCleanAllEditText.class);
    target.mEtVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'mEtVerifyCode'", EditText.class);
    target.mIvHidePwd = Utils.findRequiredViewAsType(source, R.id.iv_hide_pwd, "field 'mIvHidePwd'", ImageView.class);
    target.mTvErrorHint = Utils.findRequiredViewAsType(source, R.id.tv_error_hint, "field 'mTvErrorHint'", TextView.class);
    target.mBtOk = Utils.findRequiredViewAsType(source, R.id.bt_ok, "field 'mBtOk'", ColorButton.class);
    target.mTvSendSms = Utils.findRequiredViewAsType(source, R.id.tv_send_sms, "field 'mTvSendSms'", TextView.class);
    target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'mEtPwd'", CanCleanAllEditText.class);
  }

  /**
   * A second call finds target null and throws IllegalStateException. After the first call,
   * FindPwdFrag's null checks on mTvSendSms keep the countdown from touching a cleared view.
   */
  @Override
  @CallSuper
  public void unbind() {
    FindPwdFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvFinish = null;
    target.mEtAccount = null;
    target.mEtVerifyCode = null;
    target.mIvHidePwd = null;
    target.mTvErrorHint = null;
    target.mBtOk = null;
    target.mTvSendSms = null;
    target.mEtPwd = null;
  }
}
