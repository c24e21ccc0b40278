/*
 * Phone login step that gates one request behind two checks: the next button is enabled only while
 * the trimmed number passes RegexUtils.isMobileSimple, and its click also requires the agreement
 * icon to be selected. Four Login event receivers are held as final fields, registered in
 * onViewCreated and removed in onDestroyView, and each success receiver pushes a follow-up
 * fragment into R.id.activity_login carrying the event's PHONE value. Separately, onResume reads
 * and resets the shared static App.isBoundWx flag to decide whether to leave for HomeActivity or
 * BindPhoneFrag.
 */
package com.telmeren.controllers.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.telmeren.base.controllers.BaseFragment;
import com.telmeren.base.event.EventReceiver;
import com.telmeren.base.event.MapOption;
import com.telmeren.base.life_manager.FragmentStackManager;
import com.telmeren.controllers.HomeActivity;
import com.telmeren.dialog.common.NormalDialog;
import com.telmeren.model.Login;
import com.telmeren.model.OnlineConfig;
import com.telmeren.utils.L;
import com.telmeren.utils.ToastUtils;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.login.v8.view.frag.BindPhoneFrag;
import com.calvono.qihuo.business.login.v8.view.frag.InputInvitePhoneFrag;
import com.calvono.qihuo.business.login.v8.view.frag.InviteCodeFrag;
import com.calvono.qihuo.business.login.v8.view.frag.VerifyCodeFrag;
import com.calvono.qihuo.common.utils.AppUtils;
import com.calvono.qihuo.common.utils.RegexUtils;
import com.calvono.qihuo.helper.FragHelper;

/**
 * Phone-number login screen. It sends the number to Login.CheckDorreFenPhone and then moves to the
 * next step from whichever Login event comes back.
 */
public class SmsLoginFragment extends BaseFragment {
    /**
     * Created lazily on the first tap of the agreement text and reused afterwards, so
     * OnlineConfig.GetUserAgreement is read once per fragment instance.
     */
    private NormalDialog userAgreementDialog;
    /**
     * Confirming the dialog selects the agreement icon, the same state the next handler checks, so
     * accepting here passes that check without tapping the icon.
     */
    private final NormalDialog.DialogListener userAgreementDialogListener = new NormalDialog.DialogListener() {
        @Override
        protected void ok() {
            helper.setSelected(R.id.iv_agree_article, true);
        }
    };

    /**
     * Attaches an empty argument bundle; the fragment takes no parameters.
     */
    public static SmsLoginFragment Create() {
        SmsLoginFragment fragment = new SmsLoginFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews() {
        // The close icon's visibility follows App.change, and within this class the next button's
        // enabled state is changed only by PhoneChangerListener.
        helper
                .setVisible(R.id.iv_finish, App.change)
                .setOnClickListener(R.id.iv_finish, onKeyDownBack)
                .setOnClickListener(R.id.iv_agree_article, agreeArticle)
                .setOnClickListener(R.id.tv_agree_article, showArticle)
                .setOnClickListener(R.id.bt_next, next)
                .addTextChangedListener(R.id.et_phone, new PhoneChangerListener())
        ;
    }

    @Override
    public void onResume() {
        super.onResume();
        L.e("isBoundWx:"+App.isBoundWx);
        transStatusBar(mActivity, com.dorrefen.common.R.color.white);
        // App.isBoundWx is static state set outside this fragment and reset to 0 before acting, so
        // a later onResume does not repeat the navigation: 1 opens home, -1 switches to
        // BindPhoneFrag with back support, any other value does nothing.
        if (App.isBoundWx == 1) {
            App.isBoundWx = 0;
            AppUtils.putAndroidVersion(mActivity);
            // Finishing before starting HomeActivity removes this activity from the back stack, so
            // Back from home does not return to login.
            mActivity.finish();
            startActivity(new Intent(mActivity, HomeActivity.class));
        } else if (App.isBoundWx == -1) {
            App.isBoundWx = 0;
            FragHelper.getInstance().switchFragHasBack(this.mActivity, R.id.activity_login, this, BindPhoneFrag.getInstance());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.f_sms_login;
    }

    /**
     * Only flips the selected state; no request is sent here, the next handler reads this flag
     * later.
     */
    private final View.OnClickListener agreeArticle = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            view.setSelected(!view.isSelected());
        }
    };
    private final View.OnClickListener showArticle = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (userAgreementDialog == null)
                userAgreementDialog = NormalDialog
                        .Create(getActivity())
                        .title("隐私政策")
                        .content(OnlineConfig.GetUserAgreement())
                        .listener(userAgreementDialogListener)
                ;
            userAgreementDialog.show();
        }
    };
    /**
     * The agreement is checked first, so an unaccepted agreement shows a toast and sends nothing
     * even when the number is valid; the value sent is the same trimmed text the watcher
     * validated.
     */
    private final View.OnClickListener next = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!helper.isSelected(R.id.iv_agree_article)) {
                ToastUtils.msg("须同意用户服务协议");
                return;
            }
            Login.CheckDorreFenPhone(helper.getTrim(R.id.et_phone));
        }
    };
    /**
     * Handles EVENT_MUST_INVITE_PHONE by pushing InputInvitePhoneFrag with the PHONE value from
     * the event.
     */
    private final EventReceiver whenMustInvitation = new EventReceiver() {
        @Override
        protected void runWithOptions(final MapOption option) {
            FragmentStackManager.getInstance(getActivity()).startFragment(R.id.activity_login, InputInvitePhoneFrag.getInstance("注册", false, option.str("PHONE")));
        }
    };

    private final EventReceiver whenLoginSmsSendSucceed = new EventReceiver() {
        @Override
        protected void runWithOptions(final MapOption option) {
            FragmentStackManager.getInstance(getActivity()).startFragment(R.id.activity_login, VerifyCodeFrag.getInstance("验证码登录", "登录", 2, true, option.str("PHONE")));
        }
    };

    /**
     * On failure the user stays here: tv_error_hint gets a failure text and a helper call changing
     * its visibility is queued for 2000 ms later; the text watcher also hides it on the next edit.
     */
    private final EventReceiver whenLoginSmsSendFail = new EventReceiver() {
        @Override
        protected void runWithOptions(final MapOption option) {
            helper
                    .setGone(R.id.tv_error_hint, true)
                    .setText(R.id.tv_error_hint, "验证码发送失败")
                    .setGoneDelay(R.id.tv_error_hint, 2000, false);
        }
    };

    /**
     * Register path passes the event's PHONE and code values plus OnlineConfig.GetInvitationMobile
     * to InviteCodeFrag.
     */
    private final EventReceiver whenRegisterSmsSendSucceed = new EventReceiver() {
        @Override
        protected void runWithOptions(final MapOption option) {
            FragmentStackManager.getInstance(getActivity()).startFragment(R.id.activity_login, InviteCodeFrag.getInstance("注册", false, option.str("PHONE"), option.str("code"), OnlineConfig.GetInvitationMobile()));
        }
    };

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Each On here is paired with an Off in onDestroyView using the same field instance, which
        // is why the receivers are fields and not created inline; they stay attached only while
        // this view exists.
        super.onViewCreated(view, savedInstanceState);
        Login.On(Login.EVENT_MUST_INVITE_PHONE, whenMustInvitation);
        Login.On(Login.EVENT_LOGIN_SMS_SEND_FAIL, whenLoginSmsSendFail);
        Login.On(Login.EVENT_LOGIN_SMS_HAS_SEND, whenLoginSmsSendSucceed);
        Login.On(Login.EVENT_REGISTER_SMS_HAS_SEND, whenRegisterSmsSendSucceed);
    }

    @Override
    public void onDestroyView() {
        // Removed in the reverse order of registration.
        Login.Off(Login.EVENT_REGISTER_SMS_HAS_SEND, whenRegisterSmsSendSucceed);
        Login.Off(Login.EVENT_LOGIN_SMS_HAS_SEND, whenLoginSmsSendSucceed);
        Login.Off(Login.EVENT_LOGIN_SMS_SEND_FAIL, whenLoginSmsSendFail);
        Login.Off(Login.EVENT_MUST_INVITE_PHONE, whenMustInvitation);
        super.onDestroyView();
    }

    /**
     * Runs on every edit: it hides the error hint and recomputes the button state from the field's
     * trimmed text rather than from the changed sequence, so a partial number disables the button
     * until the full number passes isMobileSimple.
     */
    private class PhoneChangerListener implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            helper
                    .setVisible(R.id.tv_error_hint, false)
                    .setEnabled(R.id.bt_next, RegexUtils.isMobileSimple(helper.getTrim(R.id.et_phone)))
            ;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

}
