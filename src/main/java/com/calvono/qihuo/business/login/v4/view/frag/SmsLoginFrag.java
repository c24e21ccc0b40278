/*
 * Drives a phone-number login screen where the user types a mobile number, ticks an agreement, and
 * taps Next, with WeChat and password login as alternatives. Next is enabled only while the number
 * passes RegexUtils.isMobileSimple and the agreement flag is true. Tapping it shows a progress
 * dialog and asks the presenter whether the number is registered, and the answer comes back
 * through ifHasRegister. A registered number leads to sending a code (smsResult, then
 * VerifyCodeFrag), a 404 leads to an invitation check (ifInviation, then InviteCodeFrag or
 * InputInvitePhoneFrag), and any other code shows an error. onResume reads and resets the shared
 * static App.isBoundWx to go home or to BindPhoneFrag.
 */
package com.calvono.qihuo.business.login.v4.view.frag;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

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
import com.calvono.qihuo.business.login.v4.presenter.SmsLoginPresenter;
import com.calvono.qihuo.business.login.v4.view.SmsLoginView;
import com.calvono.qihuo.common.utils.AppUtils;
import com.calvono.qihuo.common.utils.NetworkUtils;
import com.calvono.qihuo.common.utils.RegexUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.common.utils.ToastUtils;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.helper.ViewHelper;
import com.calvono.qihuo.widget.CustomProgressDialog;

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
     * Holds the ButterKnife binding made in onCreateView, and onDestroyView releases it so the
     * view fields become null.
     */
    Unbinder unbinder;
    private Dialog progressDialog;
    /**
     * Starts true, so the agreement counts as accepted on first display, and checkIfAgreeArticle
     * flips it on each tap of the tick icon.
     */
    private boolean mRegisterAgreeFlag = true;
    /**
     * checkBtCanUse sets this to the raw text, and next() overwrites it with the trimmed text, so
     * the presenter calls and the later fragments receive the trimmed value.
     */
    private String mPhone;
    /**
     * Created in initDatasBeforeViews and detached and nulled in onDestroyView, so it is non-null
     * only while the view exists.
     */
    private IWXAPI mWeixinAPI;

    /**
     * One listener serves every clickable view, and each icon and its label share a case so both
     * trigger the same action.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_wechat_login:
                case R.id.iv_wechat_login:
                    goToWx();
                    break;
                case R.id.tv_login_password:
                case R.id.iv_login_password:
                    // Pushes the password-login fragment into the activity_login container with a
                    // back-stack entry, so Back returns here.
                    FragHelper.getInstance().switchFragHasBack(mActivity, R.id.activity_login, SmsLoginFrag.this, PwdLoginFrag.getInstance());
                    break;
                case R.id.iv_agree_article:
                    // The flag is toggled first and the button state recomputed afterwards, so
                    // Next reflects the new agreement state immediately.
                    checkIfAgreeArticle();
                    checkBtCanUse();
                    break;
                case R.id.bt_next:
                    next();
                    break;
                case R.id.iv_finish:
                    mActivity.finish();
                    break;
                case R.id.tv_agree_article:
                    startActivity(new Intent(mActivity, ProtocolAct.class));
                    break;
            }
        }
    };

    public static SmsLoginFrag getInstance() {
        SmsLoginFrag sf = new SmsLoginFrag();
        // The arguments bundle is empty because this screen takes no parameters.
        Bundle bundle = new Bundle();
        sf.setArguments(bundle);
        return sf;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reapplies the white status bar on every hidden-state change, whether hidden is true or
        // false.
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
        // Each branch resets the flag to 0 before navigating, so a later onResume does not repeat
        // the navigation; values other than 1 and -1 do nothing.
        if (App.isBoundWx == 1) {
            App.isBoundWx = 0;
            Logger.e("isBoundWx");
            AppUtils.putAndroidVersion(mActivity);
            mActivity.finish();
            Intent homeIntent = new Intent(mActivity, HomeActivity.class);
            startActivity(homeIntent);
        } else if (App.isBoundWx == -1) {
            App.isBoundWx = 0;
            FragHelper.getInstance().switchFragHasBack(mActivity, R.id.activity_login, this, BindPhoneFrag.getInstance());
        }
    }

    @Override
    public SmsLoginPresenter initPresenter() {
        return new SmsLoginPresenter();
    }

    @Override
    protected void initDatasBeforeViews() {
        super.initDatasBeforeViews();
        // The null check keeps one instance while the view lives, and because onDestroyView nulls
        // the field, a recreated view gets a fresh registration.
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
        // After this call the @BindView fields are null, so no view field may be touched until
        // onCreateView binds again.
        unbinder.unbind();
    }

    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
        //获取输入框历史
        if (App.getUserLoginMobile() != null && App.getUserLoginMobile().length() > 0) {
            mEtPhone.setText(App.getUserLoginMobile());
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
        mEtPhone.addTextChangedListener(new MyTextChangerListener());
    }

    private void goToWx() {
        //提示正在跳转
        ViewHelper.getInstance().toastCenter(mActivity, "跳转中..");
        // mWeixinAPI is non-null here because initDatasBeforeViews created it before the listeners
        // were attached.
        if (!mWeixinAPI.isWXAppInstalled()) {
            ViewHelper.getInstance().toastCenter(mActivity, "请先安装微信");
            return;
        }
        // Sends an authorization request for the user-info scope with a fixed state string, and
        // this method does not wait for or read any response.
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "dorrefen_login";
        mWeixinAPI.sendReq(req);
    }


    private class MyTextChangerListener implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Any edit hides the previous error and re-evaluates the button on every keystroke.
            mTvErrorHint.setVisibility(View.INVISIBLE);
            checkBtCanUse();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }
    }

    /**
     * Reads the untrimmed text, so a number with a trailing space is judged by the regex as it
     * stands; for example, a valid number with the agreement unticked still disables Next.
     */
    private void checkBtCanUse() {
        mPhone = mEtPhone.getText().toString();
        if (RegexUtils.isMobileSimple(mPhone) && mRegisterAgreeFlag) {
            mBtNext.setEnabled(true);
        } else {
            mBtNext.setEnabled(false);
        }
    }


    /**
     * Each call flips the flag and swaps the tick image to match, and only ticking (false to true)
     * also hides a visible error hint.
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

    private void next() {
        // When offline no dialog or request is made; the hint shows the network message and is
        // handed to hideError with 2.
        if (NetworkUtils.isConnectedAndAvailable(mActivity)) {
            mTvErrorHint.setVisibility(View.INVISIBLE);
            mPhone = mEtPhone.getText().toString().trim();
            // The dialog created here is cancelled in smsResult or ifInviation, or in ifHasRegister
            // when the code is neither success nor 404.
            progressDialog = new CustomProgressDialog(mActivity).create();
            progressDialog.show();
            // The result returns through ifHasRegister, which decides whether the dialog stays
            // open for a second request.
            mPresenter.checkPhoneHasRegister(mPhone);
        } else {
            mTvErrorHint.setVisibility(View.VISIBLE);
            mTvErrorHint.setText("网络未连接");
            hideError(mTvErrorHint, 2);
        }
    }

    @Override
    public void smsResult(int code) {
        // The dialog is cancelled before either branch, so it closes on success and on failure.
        progressDialog.cancel();
        if (StatusUtils.isSuccess(code)) {
            //发送验证码成功
            ToastUtils.toastCenter("验证码发送成功");
            // VerifyCodeFrag receives 2, true and the trimmed phone from next(), with a back entry
            // to this screen.
            FragHelper.getInstance().switchFragHasBack(mActivity, R.id.activity_login, SmsLoginFrag.this,
                    VerifyCodeFrag.getInstance(2, true, mPhone));
        } else {
            mTvErrorHint.setVisibility(View.VISIBLE);
            mTvErrorHint.setText("验证码发送失败");
            hideError(mTvErrorHint, 2);
        }
    }

    /**
     * 是否已经注册
     * code成功(true)
     * code==404（继续判断是否被邀请）
     * code==其他(提示错误）
     *
     * @param code
     */
    @Override
    public void ifHasRegister(int code) {
        Logger.e("ifHasRegister:" + code);
        if (StatusUtils.isSuccess(code)) {
            //直接发送验证码
            mPresenter.sendVerifyCode(mPhone);
        } else if (code == 404) {
            //判断是否被邀请注册
            mPresenter.checkInviation(mPhone);
        } else {
            progressDialog.cancel();
            mTvErrorHint.setVisibility(View.VISIBLE);
            mTvErrorHint.setText("请求失败，请重试");
            hideError(mTvErrorHint, 2);
        }
    }

    /**
     * 判断是否被邀请，被邀请了就输入邀请码
     * 没被邀请就输入邀请人电话
     * @param code
     */
    @Override
    public void ifInviation(int code) {
        // Every code that is not a success, including server errors, is treated as not invited and
        // routes to the invite-phone screen.
        progressDialog.cancel();
        Logger.e("是否被邀请code:" + code);
        Logger.e("手机号：" + mPhone);
        if (StatusUtils.isSuccess(code)) {
            Logger.e("被邀请");
            //被邀请
            FragHelper.getInstance().switchFragHasBack(mActivity, R.id.activity_login, this, InviteCodeFrag.getInstance(false, false, mPhone, null, null));
        } else {
            Logger.e("没被邀请");
            //没被邀请--需要输入邀请人手机号
            FragHelper.getInstance().switchFragHasBack(mActivity, R.id.activity_login, this, InputInvitePhoneFrag.getInstance(false, mPhone));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The @BindView fields are bound to the view that super returns, so they are usable only
        // after this method has run.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_login_sms;
    }
}
