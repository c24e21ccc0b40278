/*
 * Runs the SMS login screen and its handoffs to the other login screens. A phone number that
 * passes the mobile check, together with the ticked agreement, enables the next button. Next
 * checks the network, opens a progress dialog and asks the presenter whether the number is
 * registered. The ifHasRegister and smsResult callbacks then continue to sending a code and
 * opening code entry, or to the invite screen for an unknown number. The same click listener also
 * switches to password login or sends a WeChat authorization request, and onResume reacts to the
 * shared App.isBoundWx flag. mPhone carries the number through these steps.
 */
package com.calvono.qihuo.business.login.v5.view.frag;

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
import com.calvono.qihuo.business.login.v5.presenter.SmsLoginPresenter;
import com.calvono.qihuo.business.login.v5.view.SmsLoginView;
import com.calvono.qihuo.common.utils.AppUtils;
import com.calvono.qihuo.common.utils.NetworkUtils;
import com.calvono.qihuo.common.utils.RegexUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.common.utils.ToastUtils;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.helper.ViewHelper;
import com.calvono.qihuo.widget.CustomProgressDialog;

/**
 * 短信登录
 */
public class SmsLoginFrag extends BaseMVPFragment<SmsLoginView, SmsLoginPresenter> implements SmsLoginView {

    @BindView(R.id.iv_finish)
    ImageView mIvFinish;
    @BindView(R.id.et_phone)
    CanCleanAllEditText mEtPhone;
    @BindView(R.id.tv_error_hint)
    TextView mTvErrorHint;
    @BindView(R.id.bt_next)
    ColorButton mBtNext;
    @BindView(R.id.iv_agree_article)
    ImageView mIvAgreeArticle;
    @BindView(R.id.tv_agree_article)
    TextView mTvAgreeArticle;
    @BindView(R.id.iv_login_password)
    ImageView mIvLoginPassword;
    @BindView(R.id.iv_wechat_login)
    ImageView mIvWechatLogin;
    @BindView(R.id.tv_login_password)
    TextView mTvLoginPassword;
    @BindView(R.id.tv_wechat_login)
    TextView mTvWechatLogin;
    /**
     * A new dialog is created on every next() call; ifHasRegister and smsResult cancel it, so both
     * callbacks expect next() to have run.
     */
    private Dialog progressDialog;
    /**
     * Written by checkBtCanUse with the raw text and by next with the trimmed text. The callbacks
     * forward whatever it holds when they run, which is the raw text again if the field was edited
     * after next().
     */
    private String mPhone;
    /**
     * Created in initDatasBeforeViews and released in onDestroyView, so goToWx expects a live
     * view.
     */
    private IWXAPI mWeixinAPI;
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatches by view id. The icon and label of password login share one branch, and so
            // do the icon and label of WeChat login.
            switch (v.getId()) {
                case R.id.iv_finish:
                    // Closing finishes the whole hosting activity, not just this fragment.
                    mActivity.finish();
                    break;
                case R.id.bt_next:
                    next();
                    break;
                case R.id.iv_agree_article:
                    checkIfAgreeArticle();
                    checkBtCanUse();
                    break;
                case R.id.tv_agree_article:
                    startActivity(new Intent(mActivity, ProtocolAct.class));
                    break;
                case R.id.iv_login_password:
                case R.id.tv_login_password:
                    FragHelper.getInstance().switchFragHasBack(mActivity, R.id.activity_login, SmsLoginFrag.this, PwdLoginFrag.getInstance());
                    break;
                case R.id.iv_wechat_login:
                case R.id.tv_wechat_login:
                    goToWx();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 是否已同意协议
     */
    private boolean mRegisterAgreeFlag = true;

    /**
     * Factory that attaches an empty argument bundle; nothing in this class reads from it.
     */
    public static SmsLoginFrag getInstance() {
        SmsLoginFrag frag = new SmsLoginFrag();
        Bundle bundle = new Bundle();
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_login_sms;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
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
        // The flag is reset to 0 before acting, so a later resume does not repeat the navigation.
        // A value of 1 opens home and finishes the activity, -1 switches to phone binding, and 0
        // does nothing.
        if (App.isBoundWx == 1) {
            App.isBoundWx = 0;
            Logger.e("isBoundWx");
            AppUtils.putAndroidVersion(mActivity);
            mActivity.finish();
            startActivity(new Intent(mActivity, HomeActivity.class));
        } else if (App.isBoundWx == -1) {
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
        // The null check stops a second handle being created while one is held. Once onDestroyView
        // clears it, the next setup creates it again.
        if (mWeixinAPI == null) {
            mWeixinAPI = WXAPIFactory.createWXAPI(mActivity, "YOUR_WX_APP_ID", false);
            mWeixinAPI.registerApp("YOUR_WX_APP_ID");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mWeixinAPI != null) {
            // Detached and nulled so the handle does not outlive the view; the null check at setup
            // then recreates it.
            mWeixinAPI.detach();
            mWeixinAPI = null;
        }
    }

    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
        // 直接加载上次登录的账号
        if(App.getUserLoginMobile()!=null&&App.getUserLoginMobile().length()>0){
            mEtPhone.setText(App.getUserLoginMobile());
            // Called explicitly after prefilling, so a stored number that passes the check, with
            // the agreement ticked by default, enables next straight away.
            checkBtCanUse();
        }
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
        // A new watcher is attached on each listener setup; it hides the error hint and rechecks
        // the button on every edit.
        mEtPhone.addTextChangedListener(new MyTextChangerListener());
    }

    /**
     * 跳转微信
     */
    private void goToWx() {
        // This toast appears before the install check, so a missing app produces two toasts in a
        // row.
        ViewHelper.getInstance().toastCenter(mActivity, "跳转中..");
        if (!mWeixinAPI.isWXAppInstalled()) {
            ViewHelper.getInstance().toastCenter(mActivity, "请先安装微信");
            return;
        }
        // Sends an authorization request with a fixed scope and state; this class does not handle
        // the response itself.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "dorrefen_login";
        mWeixinAPI.sendReq(req);
    }

    /**
     * Flips the agreement flag and its tick image. Re-ticking also hides a visible error hint, but
     * unticking leaves it. The caller rechecks the button afterwards, so unticking disables next.
     */
    private void checkIfAgreeArticle() {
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
     * 下一步
     */
    private void next() {
        // Without a usable network no request is made and no dialog opens; only a timed hint is
        // shown.
        if (NetworkUtils.isConnectedAndAvailable(mActivity)) {
            mTvErrorHint.setVisibility(View.INVISIBLE);
            // Trimmed here, although checkBtCanUse tested the untrimmed text.
            mPhone = mEtPhone.getText().toString().trim();
            /** 检测手机号码是否已经注册 */
            progressDialog = new CustomProgressDialog(mActivity).create();
            progressDialog.show();
            mPresenter.checkPhoneHasRegister(mPhone);
        } else {
            mTvErrorHint.setVisibility(View.VISIBLE);
            mTvErrorHint.setText("网络未连接");
            hideError(mTvErrorHint,2);
        }
    }

    /**
     * 验证码是否发送成功
     *
     * @param result
     */
    @Override
    public void smsResult(int result) {
        // Closes the dialog that ifHasRegister left open after a successful registration check.
        progressDialog.cancel();
        // On success the flow moves to code entry with the trimmed number from next(); on failure
        // only a timed hint is shown.
        if (StatusUtils.isSuccess(result)) {
            ToastUtils.toastCenter("验证码发送成功");
            FragHelper.getInstance().switchFragHasBack(mActivity, R.id.activity_login, SmsLoginFrag.this, VerifyCodeFrag.getInstance(2, true, mPhone));
        } else {
            mTvErrorHint.setVisibility(View.VISIBLE);
            mTvErrorHint.setText("验证码发送失败");
            hideError(mTvErrorHint,2);
        }
    }

    /**
     * 是否已经注册过
     *
     * @param result
     */
    @Override
    public void ifHasRegister(int result) {
        Logger.e("ifHasRegister:" + result);
        // A registered number goes on to request a code and keeps the dialog open; 404 means
        // unregistered and leads to the invite screen; any other code closes the dialog and shows
        // an error.
        if (StatusUtils.isSuccess(result)) {
            mPresenter.sendVerifyCode(mPhone);
        } else if (result == 404) {
            progressDialog.cancel();
            FragHelper.getInstance().switchFragHasBack(mActivity, R.id.activity_login, SmsLoginFrag.this, InputInvitePhoneFrag.getInstance(false, mPhone));// 跳转到绑定邀请好界面
        } else {
            progressDialog.cancel();
            mTvErrorHint.setVisibility(View.VISIBLE);
            mTvErrorHint.setText("请求失败，请重试");
            hideError(mTvErrorHint,2);
        }
    }

    /**
     * 根据手机号和协议勾选状态决定下一步按钮是否可用
     */
    private void checkBtCanUse() {
        mPhone = mEtPhone.getText().toString();
        // Tests the raw, untrimmed text, and the agreement flag must also be true; if either check
        // fails, next is disabled.
        if (RegexUtils.isMobileSimple(mPhone) && mRegisterAgreeFlag) {
            mBtNext.setEnabled(true);
        } else {
            mBtNext.setEnabled(false);
        }
    }
}
