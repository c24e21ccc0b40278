/*
 * Drives the phone-number login screen. When the views are ready it loads invitation settings. It
 * enables the next button only for a well-formed number with the agreement ticked, and on click
 * asks the presenter whether that number is registered. The presenter answers through
 * ifHasRegister, which either has a code sent, with the result arriving in smsResult and leading
 * to a verify-code screen, or opens the invite-phone screen; mPhone and forRegister carry the
 * decision between those two callbacks. WeChat authorization is started here, and onResume reads
 * the shared App.isBoundWx flag to move on to the home or bind-phone screen.
 */
package com.calvono.qihuo.business.login.v6.view.frag;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wei.android.lib.colorview.view.ColorButton;
import com.telmeren.controllers.HomeActivity;
import com.telmeren.weight.CanCleanAllEditText;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.base.BaseMVPFragment;
import com.calvono.qihuo.business.activity.ProtocolAct;
import com.calvono.qihuo.business.login.v6.presenter.SmsLoginPresenter;
import com.calvono.qihuo.business.login.v6.view.SmsLoginView;
import com.calvono.qihuo.business.service.security.SecurityService;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.common.utils.AppUtils;
import com.calvono.qihuo.common.utils.NetworkUtils;
import com.calvono.qihuo.common.utils.RegexUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.common.utils.ToastUtils;
import com.calvono.qihuo.dto.single.Invitation;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.helper.ViewHelper;
import com.calvono.qihuo.widget.CustomProgressDialog;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

public class SmsLoginFrag extends BaseMVPFragment<SmsLoginView, SmsLoginPresenter> implements SmsLoginView {

    /**
     * The fragment is given an empty Bundle as arguments; no values are put in it.
     */
    public static SmsLoginFrag getInstance() {
        SmsLoginFrag smsLoginFrag = new SmsLoginFrag();
        smsLoginFrag.setArguments(new Bundle());
        return smsLoginFrag;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // The white status bar is reapplied on every visibility change, whether the fragment is
        // being hidden or shown.
        transStatusBar(mActivity, R.color.white);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        transStatusBar(mActivity, R.color.white);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.e("isBoundWx:" + App.isBoundWx);
        transStatusBar(mActivity, R.color.white);
        // App.isBoundWx is read on every resume: 1 finishes this activity and opens HomeActivity,
        // -1 opens the bind-phone screen, and any other value does nothing. Each branch resets it
        // to 0 first, so a later resume does not repeat the navigation.
        if (App.isBoundWx == 1) {
            App.isBoundWx = 0;
            Logger.e("isBoundWx");
            AppUtils.putAndroidVersion(mActivity);
            mActivity.finish();
            startActivity(new Intent(mActivity, HomeActivity.class));
        } else if (App.isBoundWx == -1) {
            App.isBoundWx = 0;
            FragHelper.getInstance().switchFragHasBack(mActivity, R.id.activity_login, this, BindPhoneFrag.getInstance());
        }
    }

    @BindView(R.id.et_phone)
    CanCleanAllEditText mEtPhone;
    @BindView(R.id.bt_next)
    ColorButton mBtNext;
    @BindView(R.id.iv_agree_article)
    ImageView mIvAgreeArticle;
    @BindView(R.id.tv_agree_article)
    TextView mTvAgreeArticle;
    @BindView(R.id.iv_wechat_login)
    ImageView mIvWechatLogin;
    @BindView(R.id.tv_wechat_login)
    TextView mTvWechatLogin;
    @BindView(R.id.iv_login_password)
    ImageView mIvLoginPassword;
    @BindView(R.id.tv_login_password)
    TextView mTvLoginPassword;
    @BindView(R.id.iv_finish)
    ImageView mIvFinish;
    @BindView(R.id.tv_error_hint)
    TextView mTvErrorHint;

    /**
     * The phone number the presenter calls use; it is written by next (trimmed) and by
     * checkBtCanUse (untrimmed).
     */
    private String mPhone;
    /**
     * Starts ticked, and checkBtCanUse needs it true to enable the next button.
     */
    private boolean mRegisterAgreeFlag = true;
    /**
     * One dialog shared by the init request and the register check; it is closed by the init
     * callbacks, by smsResult, or by the branches of ifHasRegister that send no code.
     */
    private Dialog progressDialog;
    /**
     * Set in ifHasRegister just before sendVerifyCode and read in smsResult to pick which
     * verify-code screen to open.
     */
    private boolean forRegister;
    /**
     * Invitation settings from checkInvitation; if that request fails on first load it stays null,
     * and ifHasRegister then takes the invite-phone path for unregistered numbers.
     */
    private Invitation mInvitation;

    /**
     * One listener serves every clickable view and dispatches on view id; the icon and text of the
     * WeChat and password rows share a case.
     */
    private View.OnClickListener mClickListener = view -> {
        switch (view.getId()) {
            case R.id.iv_finish:
                mActivity.finish();
                break;
            case R.id.iv_agree_article:
                checkIfAgreeArticle();
                // The button is rechecked right after toggling, because the agreement flag is part
                // of its enable rule.
                checkBtCanUse();
                break;
            case R.id.tv_agree_article:
                startActivity(new Intent(mActivity, ProtocolAct.class));

                break;
            case R.id.bt_next:
                next();
                break;
            case R.id.iv_wechat_login:
            case R.id.tv_wechat_login:
                goToWx();
                break;
            case R.id.iv_login_password:
            case R.id.tv_login_password:
                FragHelper.getInstance().switchFragHasBack(mActivity, R.id.activity_login, SmsLoginFrag.this, PwdLoginFrag.getInstance());
                break;
            default:
                break;
        }
    };


    @Override
    public SmsLoginPresenter initPresenter() {
        return new SmsLoginPresenter();
    }

    private IWXAPI mWeixinAPI;

    @Override
    protected void initDatasBeforeViews() {
        super.initDatasBeforeViews();
        // Created once per view lifetime; onDestroyView detaches it and sets it to null, so a
        // recreated view builds and registers a new instance.
        if (mWeixinAPI == null) {
            mWeixinAPI = WXAPIFactory.createWXAPI(mActivity, "YOUR_WECHAT_APP_ID", false);
            mWeixinAPI.registerApp("YOUR_WECHAT_APP_ID");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (mWeixinAPI != null) {
            mWeixinAPI.detach();
            mWeixinAPI = null;
        }
    }

    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();

        // A stored login mobile prefills the field, and checkBtCanUse then runs so the button
        // state matches the prefilled text.
        if (App.getUserLoginMobile() != null && App.getUserLoginMobile().length() > 0) {
            mEtPhone.setText(App.getUserLoginMobile());
            checkBtCanUse();
        }

        // The dialog stays up until checkInvitation answers; both the response path and the error
        // path hide it.
        progressDialog = new CustomProgressDialog(mActivity).setDefaultInfo("初始化...").create();
        progressDialog.show();

        SecurityService service = RetrofitFactory.getService(SecurityService.class);
        service.checkInvitation()
                .compose(RxSchedulers.compose(this))
                .subscribe(new Consumer<Response<Invitation>>() {
                    @Override
                    public void accept(Response<Invitation> response) throws Exception {
                        progressDialog.hide();
                        // A non-success status leaves mInvitation as it was and only shows a
                        // toast.
                        if (StatusUtils.isSuccess(response.code())) {
                            mInvitation = response.body();
                        } else {
                            ToastUtils.toastCenter("初始化失效");
                        }
                    }
                }, throwable -> {
                    progressDialog.hide();
                    ToastUtils.toastCenter("初始化失效");
                });
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        mIvFinish.setOnClickListener(mClickListener);
        mBtNext.setOnClickListener(mClickListener);
        mIvAgreeArticle.setOnClickListener(mClickListener);
        mTvAgreeArticle.setOnClickListener(mClickListener);
        mIvLoginPassword.setOnClickListener(mClickListener);
        mIvWechatLogin.setOnClickListener(mClickListener);
        mTvLoginPassword.setOnClickListener(mClickListener);
        mTvWechatLogin.setOnClickListener(mClickListener);
        // The text watcher keeps the button state and error hint in step with each edit.
        mEtPhone.addTextChangedListener(new MyTextChangerListener());
    }

    private void goToWx() {
        ViewHelper.getInstance().toastCenter(mActivity, "跳转中..");
        // The toast is shown before the check; if WeChat is not installed no request is sent.
        if (!mWeixinAPI.isWXAppInstalled()) {
            ViewHelper.getInstance().toastCenter(mActivity, "请先安装微信");
            return;
        }

        // Builds the authorization request with a user-info scope and a fixed state string; the
        // reply is not handled in this method.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "dorrefen_login";
        mWeixinAPI.sendReq(req);
    }

    private void checkIfAgreeArticle() {
        // Toggles the flag and its tick icon. Ticking also hides a visible error hint, while
        // unticking leaves the hint as it is.
        if (mRegisterAgreeFlag) {
            mIvAgreeArticle.setImageResource(R.drawable.login_tick_default);
            mRegisterAgreeFlag = !mRegisterAgreeFlag;
        } else {
            if (mTvErrorHint.getVisibility() == View.VISIBLE) {
                mTvErrorHint.setVisibility(View.INVISIBLE);
            }

            mIvAgreeArticle.setImageResource(R.drawable.login_tick_selected);
            mRegisterAgreeFlag = !mRegisterAgreeFlag;
        }
    }


    private void next() {
        if (NetworkUtils.isConnectedAndAvailable(mActivity)) {
            mTvErrorHint.setVisibility(View.INVISIBLE);

            // The trimmed number is saved for ifHasRegister and smsResult, which use it later when
            // the presenter calls back.
            mPhone = mEtPhone.getText().toString().trim();
            progressDialog.show();
            //检查手机号是否注册
            mPresenter.checkPhoneHasRegister(mPhone);
        } else {
            // With no network, a hint is shown and hideError(…, 2) hides it again; no request is
            // made and the dialog is not opened.
            mTvErrorHint.setVisibility(View.VISIBLE);
            mTvErrorHint.setText("网络未连接");
            hideError(mTvErrorHint, 2);
        }
    }

    @Override
    public void smsResult(int code) {
        progressDialog.cancel();
        if (StatusUtils.isSuccess(code)) {
            ToastUtils.toastCenter("验证码发送成功");

            if (forRegister) {
                Logger.e("forRegister-no-register");
                FragHelper.getInstance().switchFragHasBack(mActivity, R.id.activity_login, this, VerifyCodeFrag.getInstance2(2, true, mPhone, mInvitation.getConfigs().getInviter_mobile()));
            } else {
                Logger.e("forRegister-has-register");
                FragHelper.getInstance().switchFragHasBack(mActivity, R.id.activity_login, this, VerifyCodeFrag.getInstance(2, true, mPhone));
            }
        } else {
            mTvErrorHint.setVisibility(View.VISIBLE);
            mTvErrorHint.setText("验证码发送失败");
            hideError(mTvErrorHint, 2);
        }
    }

    @Override
    public void ifHasRegister(int code) {
        Logger.e("ifHasRegister:" + code);
        // Success means registered, so a login code is sent. 404 means unregistered: with
        // invitations disabled (enabled == 0) a register code is sent, otherwise the invite-phone
        // step is shown. Any other code only closes the dialog here.
        if (StatusUtils.isSuccess(code)) {
            // 已注册，可直接获取验证码登录
            forRegister = false;
            // The dialog is left open on this path; smsResult closes it once the code request
            // returns.
            mPresenter.sendVerifyCode(mPhone);
        } else if (code == 404) {

            // A null invitation or null configs is handled like invitations being on: the dialog
            // closes and the invite-phone screen opens.
            if (mInvitation != null) {
                if (mInvitation.getConfigs() != null) {
                    if (mInvitation.getConfigs().getEnabled() == 0) {

                        // 未注册且邀请未开启，可直接获取验证码注册
                        forRegister = true;
                        mPresenter.sendVerifyCode(mPhone);
                    } else {
                        progressDialog.cancel();
                        FragHelper.getInstance().switchFragHasBack(mActivity, R.id.activity_login, this, InputInvitePhoneFrag.getInstance(false, mPhone));
                    }
                } else {
                    progressDialog.cancel();
                    FragHelper.getInstance().switchFragHasBack(mActivity, R.id.activity_login, this, InputInvitePhoneFrag.getInstance(false, mPhone));
                }
            } else {
                progressDialog.cancel();
                FragHelper.getInstance().switchFragHasBack(mActivity, R.id.activity_login, this, InputInvitePhoneFrag.getInstance(false, mPhone));
            }
        } else {
            progressDialog.cancel();
        }
    }

    /**
     * Enabled only when the text passes isMobileSimple and the agreement is ticked; for example, a
     * valid number with the box unticked keeps the button disabled.
     */
    private void checkBtCanUse() {
        mPhone = mEtPhone.getText().toString();
        if (RegexUtils.isMobileSimple(mPhone) && mRegisterAgreeFlag) {
            mBtNext.setEnabled(true);
        } else {
            mBtNext.setEnabled(false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_login_sms;
    }

    /**
     * Only onTextChanged acts: every edit hides the error hint and reevaluates the button.
     */
    private class MyTextChangerListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mTvErrorHint.setVisibility(View.INVISIBLE);
            checkBtCanUse();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}
