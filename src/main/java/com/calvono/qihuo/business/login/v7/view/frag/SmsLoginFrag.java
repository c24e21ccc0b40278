/*
 * Runs a phone-number login screen. The user types a mobile number and ticks the agreement box,
 * and the next button is enabled only when both checks pass. Pressing it asks the presenter
 * whether the number is registered, and the answer arrives in ifHasRegister. A registered number
 * gets an SMS code request, answered in smsResult, which opens the code screen. An unregistered
 * number goes into an invitation flow shaped by the settings from checkInvitation, fetched when
 * the views are set up and again each time the fragment is shown.
 */
package com.calvono.qihuo.business.login.v7.view.frag;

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
import com.calvono.qihuo.business.login.v7.presenter.SmsLoginPresenter;
import com.calvono.qihuo.business.login.v7.view.SmsLoginView;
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
import com.calvono.qihuo.model.bean.invitationInfo;
import com.calvono.qihuo.widget.CustomProgressDialog;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

public class SmsLoginFrag extends BaseMVPFragment<SmsLoginView, SmsLoginPresenter> implements SmsLoginView {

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
     * Starts true, so the box begins ticked; checkIfAgreeArticle flips it and checkBtCanUse reads
     * it.
     */
    private boolean mRegisterAgreeFlag = true;/*同意协议勾选标志*/
    /**
     * checkBtCanUse stores the raw text here and next stores the trimmed text, so the presenter
     * calls and the pushed screens get the trimmed number.
     */
    private String mPhone;/*手机号*/
    private IWXAPI mWeixinAPI;
    private Dialog progressDialog;
    /**
     * Invitation settings from the last successful checkInvitation response; it stays null until
     * one arrives, and ifHasRegister then falls back to the invite-phone screen.
     */
    private Invitation mInvitation;

    /**
     * The fragment always gets an empty argument bundle.
     */
    public static SmsLoginFrag getInstance() {
        SmsLoginFrag finishPwdFrag = new SmsLoginFrag();
        finishPwdFrag.setArguments(new Bundle());
        return finishPwdFrag;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        transStatusBar(mActivity, R.color.white);
        Logger.e("onHiddenChanged:" + hidden);
        // Refetches the invitation settings whenever the fragment is shown again; a failed status
        // keeps the previous value and only shows a toast.
        if (!hidden) {
            RetrofitFactory.getService(SecurityService.class)
                    .checkInvitation()
                    .compose(RxSchedulers.compose(this))
                    .subscribe(new Consumer<Response<Invitation>>() {
                        @Override
                        public void accept(Response<Invitation> response) throws Exception {
                            if (StatusUtils.isSuccess(response.code())) {
                                mInvitation = response.body();
                            } else {
                                ToastUtils.toastCenter("初始化失效");
                            }
                        }
                    });
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        transStatusBar(mActivity, R.color.white);
        Logger.e("setUserVisibleHint:" + isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.e("isBoundWx:" + App.isBoundWx);
        transStatusBar(mActivity, R.color.white);
        // A value of 1 stores the Android version, finishes this activity and opens HomeActivity;
        // -1 pushes BindPhoneFrag. Each branch resets the flag to 0 first, so a later resume does
        // not repeat the action.
        if (App.isBoundWx == 1) {
            App.isBoundWx = 0;
            Logger.e("isBoundWx");
            AppUtils.putAndroidVersion(mActivity);
            mActivity.finish();
            startActivity(new Intent(mActivity,HomeActivity.class));
        } else if (App.isBoundWx == -1) {/*跳转到绑定手机号页面*/
            App.isBoundWx = 0;
            FragHelper.getInstance().switchFragHasBack(mActivity, R.id.activity_login, SmsLoginFrag.this, BindPhoneFrag.getInstance());
        }
    }

    @Override
    public SmsLoginPresenter initPresenter() {
        return new SmsLoginPresenter();
    }

    @Override
    protected void initDatasBeforeViews() {
        super.initDatasBeforeViews();
        // Creates and registers the WeChat API once per view; onDestroyView detaches it and nulls
        // the field, so the next view creation builds a fresh instance.
        if (null == mWeixinAPI) {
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
        // The close button shows only while App.change is true; tapping it clears that flag.
        if (App.change) mIvFinish.setVisibility(View.VISIBLE);
        Logger.e("user-mobile:" + App.getUserLoginMobile());
        // Prefills the last login mobile, and the direct checkBtCanUse call enables the button
        // without waiting for an edit.
        if (App.getUserLoginMobile() != null && App.getUserLoginMobile().length() > 0) {
            mEtPhone.setText(App.getUserLoginMobile());
            checkBtCanUse();
        }
        // This dialog covers the first invitation fetch and is reused later: next shows it again,
        // and the presenter callbacks dismiss it.
        progressDialog = new CustomProgressDialog(mActivity).setDefaultInfo("初始化...").create();
        progressDialog.show();
        RetrofitFactory.getService(SecurityService.class)
                .checkInvitation()
                .compose(RxSchedulers.compose(this))
                .subscribe(new Consumer<Response<Invitation>>() {
                    @Override
                    public void accept(Response<Invitation> response) throws Exception {
                        // The dialog is hidden for any response status, not just success.
                        progressDialog.hide();
                        if (StatusUtils.isSuccess(response.code())) {
                            mInvitation = response.body();
                        } else {
                            ToastUtils.toastCenter("初始化失效");
                        }
                    }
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
        mEtPhone.addTextChangedListener(new MyTextChangerListener());
    }

    /**
     * One listener serves every clickable view and dispatches on the view id; each image and its
     * text label share a case, so tapping either does the same thing.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_finish:
                    App.change = false;
                    mActivity.finish();
                    break;

                case R.id.bt_next:
                    next();
                    break;

                // The button must be re-evaluated here, because unticking disables next even when
                // the number is valid.
                case R.id.iv_agree_article:
                    checkIfAgreeArticle();
                    checkBtCanUse();
                    break;

                case R.id.tv_agree_article:
                    startActivity(new Intent(mActivity, ProtocolAct.class));
                    break;

                case R.id.iv_wechat_login:
                case R.id.tv_wechat_login:
                    goToWx();
                    break;

                case R.id.iv_login_password:
                case R.id.tv_login_password:
                    FragHelper.getInstance().switchFragHasBack(mActivity, R.id.activity_login, SmsLoginFrag.this, PwdLoginFrag.getInstance());
                    break;
            }
        }
    };

    /**
     * Sends a WeChat authorisation request with the userinfo scope and a fixed state string; no
     * result is handled in this method. The "jumping" toast appears before the install check, so
     * the install prompt follows it when WeChat is missing.
     */
    private void goToWx() {
        ViewHelper.getInstance().toastCenter(mActivity, "跳转中..");
        if (!mWeixinAPI.isWXAppInstalled()) {
            ViewHelper.getInstance().toastCenter(mActivity, "请先安装微信");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "dorrefen_login";
        mWeixinAPI.sendReq(req);
    }

    private void checkIfAgreeArticle() {
        // A true flag unticks the box; a false flag ticks it and also hides any visible error
        // hint.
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

    /**
     * Every edit hides the error hint and re-evaluates the next button.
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

    /**
     * With a usable network, this shows the dialog and starts the registration check. Without one,
     * it only shows a network error hint, which is passed to hideError with 2.
     */
    private void next() {/*点击下一步*/
        if (NetworkUtils.isConnectedAndAvailable(mActivity)) {
            mTvErrorHint.setVisibility(View.INVISIBLE);
            mPhone = mEtPhone.getText().toString().trim();
            progressDialog.show();
            mPresenter.checkPhoneHasRegister(mPhone);/*检测该号码是否已注册*/
        } else {/*网络未连接*/
            mTvErrorHint.setVisibility(View.VISIBLE);
            mTvErrorHint.setText("网络未连接");
            hideError(mTvErrorHint, 2);
        }
    }

    @Override
    public void smsResult(int code) {/*发送验证码结果*/
        progressDialog.cancel();
        if (StatusUtils.isSuccess(code)) {
            ToastUtils.toastCenter("验证码发送成功");
            FragHelper.getInstance().switchFragHasBack(mActivity, R.id.activity_login, SmsLoginFrag.this, VerifyCodeFrag.getInstance(2, true, mPhone));
        } else {
            mTvErrorHint.setVisibility(View.VISIBLE);
            mTvErrorHint.setText("验证码发送失败");
            hideError(mTvErrorHint, 2);
        }
    }

    @Override
    public void ifHasRegister(int code) {
        Logger.e("ifHasRegister:" + code);
        if (StatusUtils.isSuccess(code)) {
            mPresenter.sendVerifyCode(mPhone);
        } else if (code == 404) {/*没注册*/
            if (mInvitation != null) {
                if (mInvitation.getConfigs() != null && mInvitation.getConfigs().getEnabled() == 0) {
                    mPresenter.v4GetInviationCode(mPhone, mInvitation.getConfigs().getInviter_mobile());
                } else {
                    progressDialog.cancel();
                    FragHelper.getInstance().switchFragHasBack(mActivity, R.id.activity_login, SmsLoginFrag.this, InputInvitePhoneFrag.getInstance(false, mPhone));
                }
            } else {
                progressDialog.cancel();
                FragHelper.getInstance().switchFragHasBack(mActivity, R.id.activity_login, SmsLoginFrag.this, InputInvitePhoneFrag.getInstance(false, mPhone));
            }
        } else {
            progressDialog.cancel();
            ToastUtils.toastCenter("请求失败");
        }
    }

    @Override
    public void invitationCodeResult(int code, invitationInfo bean) {
        progressDialog.hide();
        if (StatusUtils.isSuccess(code)) {
            FragHelper.getInstance().switchFragHasBack(mActivity, R.id.activity_login, SmsLoginFrag.this, InviteCodeFrag.getInstance(false, mPhone, bean.getCode(), mInvitation.getConfigs().getInviter_mobile()));
        } else {
            ToastUtils.toastCenter("请求失败");
        }
    }

    /**
     * Enables next only when RegexUtils.isMobileSimple accepts the untrimmed text and the
     * agreement flag is true. Any other combination disables it, including a valid number with the
     * box unticked.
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

}
