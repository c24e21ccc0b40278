/*
 * Binds fifteen views of an inflated layout onto EnterMobileFrag fields, among them the phone
 * field, number keyboard, invitation-code field and icons, several titles and several containers,
 * then clears them in unbind. The constructor looks each id up inside source and throws an
 * IllegalStateException naming the field when a view is absent or of the wrong type. Only
 * mEtInvitationCode is requested as a plain EditText; et_bind_tel must be a CanCleanAllEditText.
 * unbind nulls all fifteen fields and may run once per binding.
 */
package com.calvono.qihuo.business.fragment.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xnumberkeyboard.android.XNumberKeyboardView;
import com.telmeren.weight.CanCleanAllEditText;
import com.calvono.qihuo.R;

public class EnterMobileFrag_ViewBinding implements Unbinder {
    /**
     * Fragment being bound; null once unbind has run.
     */
    private EnterMobileFrag target;

    /**
     * Every field is set independently, so a throw on any id leaves the fields before it already
     * assigned and the rest untouched.
     */
    @UiThread
    public EnterMobileFrag_ViewBinding(EnterMobileFrag target, View source) {
        this.target = target;

        target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", AppCompatImageView.class);
        target.mIvTop = Utils.findRequiredViewAsType(source, R.id.iv_top, "field 'mIvTop'", ImageView.class);
        target.mEtBindTel = Utils.findRequiredViewAsType(source, R.id.et_bind_tel, "field 'mEtBindTel'", CanCleanAllEditText.class);
        target.mViewKeyboard = Utils.findRequiredViewAsType(source, R.id.view_keyboard, "field 'mViewKeyboard'", XNumberKeyboardView.class);
        target.mIvSmsNext = Utils.findRequiredViewAsType(source, R.id.iv_sms_next, "field 'mIvSmsNext'", ImageView.class);
        target.mTvInvitationCodeTitle = Utils.findRequiredViewAsType(source, R.id.tv_invitation_code_title, "field 'mTvInvitationCodeTitle'", TextView.class);
        target.mEtInvitationCode = Utils.findRequiredViewAsType(source, R.id.et_invitation_code, "field 'mEtInvitationCode'", EditText.class);
        target.mIvInvitationDel = Utils.findRequiredViewAsType(source, R.id.iv_invitation_del, "field 'mIvInvitationDel'", ImageView.class);
        target.mIvInvitationNext = Utils.findRequiredViewAsType(source, R.id.iv_invitation_next, "field 'mIvInvitationNext'", ImageView.class);
        target.mLlInvitationLogin = Utils.findRequiredViewAsType(source, R.id.ll_invitation_login, "field 'mLlInvitationLogin'", LinearLayout.class);
        target.mTvPhoneLogin = Utils.findRequiredViewAsType(source, R.id.tv_phone_login, "field 'mTvPhoneLogin'", TextView.class);
        target.mTvPhoneLoginTitle = Utils.findRequiredViewAsType(source, R.id.tv_phone_login_title, "field 'mTvPhoneLoginTitle'", TextView.class);
        target.mLlSwitch = Utils.findRequiredViewAsType(source, R.id.ll_switch, "field 'mLlSwitch'", LinearLayout.class);
        target.mLlBindMobile = Utils.findRequiredViewAsType(source, R.id.ll_bind_mobile, "field 'mLlBindMobile'", LinearLayout.class);
        target.mTvInvitationCode = Utils.findRequiredViewAsType(source, R.id.tv_invitation_code, "field 'mTvInvitationCode'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EnterMobileFrag target = this.target;
        // Reached on a second unbind, since the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled before the fields so that a later call hits the check above even though the
        // fields are already null.
        this.target = null;

        target.mIvClose = null;
        target.mIvTop = null;
        target.mEtBindTel = null;
        target.mViewKeyboard = null;
        target.mIvSmsNext = null;
        target.mTvInvitationCodeTitle = null;
        target.mEtInvitationCode = null;
        target.mIvInvitationDel = null;
        target.mIvInvitationNext = null;
        target.mLlInvitationLogin = null;
        target.mTvPhoneLogin = null;
        target.mTvPhoneLoginTitle = null;
        target.mLlSwitch = null;
        target.mLlBindMobile = null;
        target.mTvInvitationCode = null;
    }
}
