/*
 * Connects a LoginFragV2 instance to the views of an inflated layout and later releases them,
 * through the Butter Knife Unbinder contract. The constructor looks up each view by resource id
 * inside the given source view and writes it straight into a fragment field, so the layout must
 * already be inflated when this object is created. unbind reverses that work by setting the same
 * fields back to null and forgetting the fragment. The constructor runs first, and unbind may be
 * called only once per binding.
 */
package com.calvono.qihuo.business.fragment.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvono.qihuo.R;
import com.calvono.qihuo.widget.PasswordEditText;

public class LoginFragV2_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled in. It is non-null from construction until unbind and
   * null afterwards, which is how a repeated unbind is detected.
   */
  private LoginFragV2 target;

  /**
   * Runs on the UI thread and takes the fragment plus the root view to search. All lookups happen
   * here at once, so after a normal return every bound field holds a view.
   */
  @UiThread
  public LoginFragV2_ViewBinding(LoginFragV2 target, View source) {
    this.target = target;

    // Each lookup searches source for the id and casts the result to the given class. If the id is
    // absent or the view has another type, Butter Knife throws IllegalStateException, and its
    // message names the quoted field. Fields assigned before the failing line keep their values,
    // since nothing is rolled back.
    target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    target.mIvTop = Utils.findRequiredViewAsType(source, R.id.iv_top, "field 'mIvTop'", ImageView.class);
    target.mTvPhoneLoginTitle = Utils.findRequiredViewAsType(source, R.id.tv_phone_login_title, "field 'mTvPhoneLoginTitle'", TextView.class);
    target.mTvForgetPasswordTitle = Utils.findRequiredViewAsType(source, R.id.tv_forget_password_title, "field 'mTvForgetPasswordTitle'", TextView.class);
    target.mTvPasswordLoginTitle = Utils.findRequiredViewAsType(source, R.id.tv_password_login_title, "field 'mTvPasswordLoginTitle'", TextView.class);
    target.mTvInvitationCodeTitle = Utils.findRequiredViewAsType(source, R.id.tv_invitation_code_title, "field 'mTvInvitationCodeTitle'", TextView.class);
    target.mLlSwitch = Utils.findRequiredViewAsType(source, R.id.ll_switch, "field 'mLlSwitch'", LinearLayout.class);
    target.mEtSmsTel = Utils.findRequiredViewAsType(source, R.id.et_sms_tel, "field 'mEtSmsTel'", EditText.class);
    target.mIvPasswordLoginDel = Utils.findRequiredViewAsType(source, R.id.iv_password_login_del, "field 'mIvPasswordLoginDel'", ImageView.class);
    target.mIvSmsNext = Utils.findRequiredViewAsType(source, R.id.iv_sms_next, "field 'mIvSmsNext'", ImageView.class);
    target.mLlSmsLogin = Utils.findRequiredViewAsType(source, R.id.ll_sms_login, "field 'mLlSmsLogin'", LinearLayout.class);
    target.mEtInvitationCode = Utils.findRequiredViewAsType(source, R.id.et_invitation_code, "field 'mEtInvitationCode'", EditText.class);
    target.mIvInvitationDel = Utils.findRequiredViewAsType(source, R.id.iv_invitation_del, "field 'mIvInvitationDel'", ImageView.class);
    target.mTvInvitationCode = Utils.findRequiredViewAsType(source, R.id.tv_invitation_code, "field 'mTvInvitationCode'", TextView.class);
    target.mIvInvitationNext = Utils.findRequiredViewAsType(source, R.id.iv_invitation_next, "field 'mIvInvitationNext'", ImageView.class);
    target.mLlInvitationLogin = Utils.findRequiredViewAsType(source, R.id.ll_invitation_login, "field 'mLlInvitationLogin'", LinearLayout.class);
    target.mEtForgotPasswordPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_forgot_password_phone_number, "field 'mEtForgotPasswordPhoneNumber'", EditText.class);
    target.mIvForgotPasswordDel = Utils.findRequiredViewAsType(source, R.id.iv_forgot_password_del, "field 'mIvForgotPasswordDel'", ImageView.class);
    target.mEtForgotPasswordIdentifyCode = Utils.findRequiredViewAsType(source, R.id.et_forgot_password_identify_code, "field 'mEtForgotPasswordIdentifyCode'", EditText.class);
    target.mTvForgotPasswordCountDown = Utils.findRequiredViewAsType(source, R.id.tv_forgot_password_count_down, "field 'mTvForgotPasswordCountDown'", TextView.class);
    // Unlike mEtPasswordPwd further down, this field is looked up as the custom PasswordEditText
    // type, so the layout must hold that widget, or a subclass of it, at this id.
    target.mEtForgotPasswordPwd = Utils.findRequiredViewAsType(source, R.id.et_forgot_password_pwd, "field 'mEtForgotPasswordPwd'", PasswordEditText.class);
    target.mIvForgotPasswordVisible = Utils.findRequiredViewAsType(source, R.id.iv_forgot_password_visible, "field 'mIvForgotPasswordVisible'", ImageView.class);
    target.mIvForgotPasswordBack = Utils.findRequiredViewAsType(source, R.id.iv_forgot_password_back, "field 'mIvForgotPasswordBack'", ImageView.class);
    target.mIvForgotPasswordLogin = Utils.findRequiredViewAsType(source, R.id.iv_forgot_password_login, "field 'mIvForgotPasswordLogin'", ImageView.class);
    target.mLlForgotPasswordLogin = Utils.findRequiredViewAsType(source, R.id.ll_forgot_password_login, "field 'mLlForgotPasswordLogin'", LinearLayout.class);
    target.mEtPasswordPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_password_phone_number, "field 'mEtPasswordPhoneNumber'", EditText.class);
    target.mIvPasswordDel = Utils.findRequiredViewAsType(source, R.id.iv_password_del, "field 'mIvPasswordDel'", ImageView.class);
    // Looked up only as a plain EditText, so any EditText subclass placed at this id in the layout
    // is accepted.
    target.mEtPasswordPwd = Utils.findRequiredViewAsType(source, R.id.et_password_pwd, "field 'mEtPasswordPwd'", EditText.class);
    target.mIvPasswordVisible = Utils.findRequiredViewAsType(source, R.id.iv_password_visible, "field 'mIvPasswordVisible'", ImageView.class);
    target.mIvPasswordLoginCommit = Utils.findRequiredViewAsType(source, R.id.iv_password_login_commit, "field 'mIvPasswordLoginCommit'", ImageView.class);
    target.mLlPasswordLogin = Utils.findRequiredViewAsType(source, R.id.ll_password_login, "field 'mLlPasswordLogin'", LinearLayout.class);
    target.mFlMain = Utils.findRequiredViewAsType(source, R.id.fl_main, "field 'mFlMain'", FrameLayout.class);
    target.mTvPasswordLogin = Utils.findRequiredViewAsType(source, R.id.tv_password_login, "field 'mTvPasswordLogin'", TextView.class);
    target.mTvPhoneLogin = Utils.findRequiredViewAsType(source, R.id.tv_phone_login, "field 'mTvPhoneLogin'", TextView.class);
    target.mTvPhoneFastLogin = Utils.findRequiredViewAsType(source, R.id.tv_phone_fast_login, "field 'mTvPhoneFastLogin'", TextView.class);
    target.mTvForgetPasswordLogin = Utils.findRequiredViewAsType(source, R.id.tv_forget_password_login, "field 'mTvForgetPasswordLogin'", TextView.class);
    // Despite its prefix, this field is cast to RelativeLayout. Changing the layout element to a
    // LinearLayout would make this lookup throw at bind time.
    target.mLlPhoneFastLogin = Utils.findRequiredViewAsType(source, R.id.ll_phone_fast_login, "field 'mLlPhoneFastLogin'", RelativeLayout.class);
    target.mIvWechatLogin = Utils.findRequiredViewAsType(source, R.id.iv_wechat_login, "field 'mIvWechatLogin'", ImageView.class);
    target.mLlLineBottom = Utils.findRequiredViewAsType(source, R.id.ll_line_bottom, "field 'mLlLineBottom'", LinearLayout.class);
    target.mTvWechatLogin = Utils.findRequiredViewAsType(source, R.id.tv_wechat_login, "field 'mTvWechatLogin'", TextView.class);
    target.mIvRegisterAgree = Utils.findRequiredViewAsType(source, R.id.iv_register_agree, "field 'mIvRegisterAgree'", ImageView.class);
    target.mTvMainProtocol = Utils.findRequiredViewAsType(source, R.id.tv_main_protocol, "field 'mTvMainProtocol'", TextView.class);
    // Last lookup. A new bound view needs a line here and a matching null assignment in unbind.
    target.mLlWx = Utils.findRequiredViewAsType(source, R.id.ll_wx, "field 'mLlWx'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragV2 target = this.target;
    // A second call finds target already null and fails here, so callers must not unbind the same
    // binding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored reference is dropped before the fields are cleared, so this binding no longer
    // holds the fragment once unbind returns. The local copy keeps the fragment reachable for the
    // assignments below.
    this.target = null;

    // Each field set in the constructor is set back to null, which releases the view references.
    // Fragment code that reads these fields after unbind gets null.
    target.mIvClose = null;
    target.mIvTop = null;
    target.mTvPhoneLoginTitle = null;
    target.mTvForgetPasswordTitle = null;
    target.mTvPasswordLoginTitle = null;
    target.mTvInvitationCodeTitle = null;
    target.mLlSwitch = null;
    target.mEtSmsTel = null;
    target.mIvPasswordLoginDel = null;
    target.mIvSmsNext = null;
    target.mLlSmsLogin = null;
    target.mEtInvitationCode = null;
    target.mIvInvitationDel = null;
    target.mTvInvitationCode = null;
    target.mIvInvitationNext = null;
    target.mLlInvitationLogin = null;
    target.mEtForgotPasswordPhoneNumber = null;
    target.mIvForgotPasswordDel = null;
    target.mEtForgotPasswordIdentifyCode = null;
    target.mTvForgotPasswordCountDown = null;
    target.mEtForgotPasswordPwd = null;
    target.mIvForgotPasswordVisible = null;
    target.mIvForgotPasswordBack = null;
    target.mIvForgotPasswordLogin = null;
    target.mLlForgotPasswordLogin = null;
    target.mEtPasswordPhoneNumber = null;
    target.mIvPasswordDel = null;
    target.mEtPasswordPwd = null;
    target.mIvPasswordVisible = null;
    target.mIvPasswordLoginCommit = null;
    target.mLlPasswordLogin = null;
    target.mFlMain = null;
    target.mTvPasswordLogin = null;
    target.mTvPhoneLogin = null;
    target.mTvPhoneFastLogin = null;
    target.mTvForgetPasswordLogin = null;
    target.mLlPhoneFastLogin = null;
    target.mIvWechatLogin = null;
    target.mLlLineBottom = null;
    target.mTvWechatLogin = null;
    target.mIvRegisterAgree = null;
    target.mTvMainProtocol = null;
    // These null assignments mirror the constructor's lookups one for one. A field left out here
    // would still point at the old view hierarchy.
    target.mLlWx = null;
  }
}
