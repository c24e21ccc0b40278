/*
 * Runs the phone-number step of SMS login. The next button is enabled only while the typed number
 * passes RegexUtils.isMobileSimple and the agreement tick is set. Pressing next asks the presenter
 * whether the phone is registered, and the presenter answers through ifHasRegister. A registered
 * phone goes through sendVerifyCode and smsResult to VerifyCodeFrag. An unregistered phone (code
 * 404) goes to an invitation fragment, chosen from mInvitation, which checkInvitation loads when
 * the views are initialised and again whenever the fragment is shown. mPhone and progressDialogV2
 * are shared along this chain, and onResume acts on the WeChat binding result kept in
 * App.isBoundWx.
 */
package com.calvono.qihuo.business.login.v8.view.frag;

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
import com.calvono.qihuo.business.login.v8.presenter.SmsLoginPresenter;
import com.calvono.qihuo.business.login.v8.view.SmsLoginView;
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

/**
 * The presenter drives this fragment through the SmsLoginView callbacks below: ifHasRegister,
 * smsResult and invitationCodeResult.
 */
public class SmsLoginFrag extends BaseMVPFragment<SmsLoginView, SmsLoginPresenter> implements SmsLoginView {
    /**
     * SmsLoginFrag_ViewBinding assigns these view fields from the inflated layout and sets them
     * back to null on unbind.
     */
    @BindView(R.id.et_phone)
    CanCleanAllEditText mEtPhone;
    @BindView(R.id.bt_next)
    ColorButton mBtNext;
    @BindView(R.id.iv_agree_article)
    ImageView   mIvAgreeArticle;
    @BindView(R.id.tv_agree_article)
    TextView    mTvAgreeArticle;
    @BindView(R.id.iv_wechat_login)
    ImageView   mIvWechatLogin;
    @BindView(R.id.tv_wechat_login)
    TextView    mTvWechatLogin;
    @BindView(R.id.iv_login_password)
    ImageView   mIvLoginPassword;
    @BindView(R.id.tv_login_password)
    TextView    mTvLoginPassword;
    @BindView(R.id.iv_finish)
    ImageView   mIvFinish;
    @BindView(R.id.tv_error_hint)
    TextView    mTvErrorHint;

    /**
     * Created in initDatasBeforeViews, then detached and nulled in onDestroyView, so goToWx can
     * use it only while a view exists.
     */
    private IWXAPI      mWeixinAPI;
    /**
     * Stays null until a checkInvitation call succeeds; while it is null, an unregistered phone
     * takes the invitation-required path.
     */
    private Invitation  mInvitation;
    /**
     * Blocks the screen during the first invitation load in initDatasAfterViews.
     */
    private Dialog      progressDialog;
    /**
     * Covers the chain started by next(). Each callback branch that ends the chain cancels it.
     */
    private Dialog      progressDialogV2;
    /**
     * Starts true, so the agreement begins ticked. checkIfAgreeArticle flips it, and checkBtCanUse
     * requires it.
     */
    private boolean     mRegisterAgreeFlag = true;
    /**
     * checkBtCanUse overwrites it untrimmed on every edit, and next() stores the trimmed text; the
     * callbacks pass this value to the following fragments.
     */
    private String      mPhone;

    /**
     * A single listener serves all eight clickable views and dispatches on the view id.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() { //统一管理点击事件
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_finish:
                    // Cleared before closing, as in onBack; initDatasAfterViews reads this flag to
                    // decide whether the close icon is shown.
                    App.change = false;
                    mActivity.finish();
                    break;

                case R.id.bt_next:      //开始下一步
                    next();
                    break;

                case R.id.iv_agree_article:
                    checkIfAgreeArticle();
                    // Re-checks the button after the toggle, so unticking the agreement disables
                    // next straight away.
                    checkBtCanUse();
                    break;

                case R.id.tv_agree_article:
                    startActivity(new Intent(mActivity, ProtocolAct.class));
                    break;

                case R.id.iv_login_password:
                case R.id.tv_login_password:
                    // The icon and the label both hand this fragment and PwdLoginFrag to
                    // FragHelper for the activity_login container.
                    FragHelper.getInstance().switchFragHasBack(mActivity, R.id.activity_login, SmsLoginFrag.this, PwdLoginFrag.getInstance());
                    break;

                case R.id.iv_wechat_login:
                case R.id.tv_wechat_login:
                    goToWx();
                    break;
            }
        }
    };
    /**
     * Creates the fragment with an empty argument Bundle.
     */
    public static SmsLoginFrag getInstance() {
        SmsLoginFrag instance = new SmsLoginFrag();
        instance.setArguments(new Bundle());
        return instance;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.frag_login_sms;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The white status bar is applied again here, in setUserVisibleHint and in onResume.
        transStatusBar(mActivity, R.color.white);
        Logger.e("onHiddenChanged:"+hidden);
        // Reloads the invitation settings without a dialog each time the fragment is shown again,
        // so mInvitation is refreshed after returning from another fragment.
        if(!hidden){
            RetrofitFactory.getService(SecurityService.class)
                    .checkInvitation()
                    .compose(RxSchedulers.<Response<Invitation>>compose(SmsLoginFrag.this))
                    .subscribe(new Consumer<Response<Invitation>>() {
                        @Override
                        public void accept(Response<Invitation> response) throws Exception {
                            if (StatusUtils.isSuccess(response.code())) {
                                mInvitation = response.body();
                            } else {
                                ToastUtils.toastCenter("初始化失效");
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Logger.e("checkInvitation:" + throwable);
                        }
                    });
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        transStatusBar(mActivity, R.color.white);
        Logger.e("setUserVisibleHint:"+isVisibleToUser);

    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.e("isBoundWx:" + App.isBoundWx);
        transStatusBar(mActivity, R.color.white);
        // The flag is reset to 0 before acting, so a later resume does not repeat the navigation.
        // The value 1 leads to HomeActivity, and -1 leads to BindPhoneFrag.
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

    @Override
    public boolean onBack() {
        App.change = false;
        return super.onBack();
    }

    @Override
    public SmsLoginPresenter initPresenter() {
        return new SmsLoginPresenter();
    }

    @Override
    protected void initDatasBeforeViews() {
        super.initDatasBeforeViews();
        // The null check keeps a single instance per view lifetime; onDestroyView clears it, so
        // the next view creation builds and registers a new one.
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

        if (App.change) {
            mIvFinish.setVisibility(View.VISIBLE);
        }

        Logger.e("user-mobile:" + App.getUserLoginMobile());
        // Prefills the stored login mobile and runs checkBtCanUse, so the button state matches the
        // prefilled number.
        if (App.getUserLoginMobile() != null && App.getUserLoginMobile().length() > 0) {
            mEtPhone.setText(App.getUserLoginMobile());
            checkBtCanUse();
        }

        // setCancelable(true) lets back dismiss this dialog, while
        // setCanceledOnTouchOutside(false) ignores taps outside it.
        progressDialog = new CustomProgressDialog(mActivity)
                .setDefaultInfo("初始化...")
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .create();
        // Has no default text and can be dismissed by back or by a tap outside.
        progressDialogV2 = new CustomProgressDialog(mActivity)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .create();

        // The blocking dialog is closed only by a successful callback. On an error emission the
        // error consumer only logs, so it stays up until the user cancels it.
        progressDialog.show();
        RetrofitFactory.getService(SecurityService.class)
                .checkInvitation()
                .compose(RxSchedulers.<Response<Invitation>>compose(SmsLoginFrag.this))
                .subscribe(new Consumer<Response<Invitation>>() {
                    @Override
                    public void accept(Response<Invitation> response) throws Exception {
                        progressDialog.hide();
                        if (StatusUtils.isSuccess(response.code())) {
                            mInvitation = response.body();
                        } else {
                            ToastUtils.toastCenter("初始化失效");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e("checkInvitation:" + throwable);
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

        // Every edit of the phone field clears the error hint and re-evaluates the button.
        mEtPhone.addTextChangedListener(new MyTextChangerListener());

    }

    /**
     * The "jumping" toast is shown before the install check, so it appears even when WeChat is
     * missing.
     */
    private void goToWx(){
        ViewHelper.getInstance().toastCenter(mActivity,"跳转中..");
        if(!mWeixinAPI.isWXAppInstalled()){
            ViewHelper.getInstance().toastCenter(mActivity,"请先安装微信");
        }else {
            SendAuth.Req req = new SendAuth.Req();
            // The WeChat SDK returns the state string unchanged in the auth response, so the
            // response can be matched to this request.
            req.scope = "snsapi_userinfo";
            req.state = "dorrefen_login";
            mWeixinAPI.sendReq(req);
        }
    }

    /**
     * Toggles the tick. Going from true to false shows the unticked icon. Going from false to true
     * shows the ticked icon and also hides a visible error hint.
     */
    private void checkIfAgreeArticle() {
        if (mRegisterAgreeFlag) {
            mIvAgreeArticle.setImageResource(R.drawable.login_tick_default);
            mRegisterAgreeFlag = !mRegisterAgreeFlag;
        } else {
            if (mTvErrorHint.getVisibility() == View.VISIBLE) mTvErrorHint.setVisibility(View.INVISIBLE);
            mIvAgreeArticle.setImageResource(R.drawable.login_tick_selected);
            mRegisterAgreeFlag = !mRegisterAgreeFlag;
        }
    }


    /**
     * When the network is available, this trims the number, shows progressDialogV2 and asks the
     * presenter. Otherwise it shows an error hint and starts no request.
     */
    private void next() {
        if (NetworkUtils.isConnectedAndAvailable(mActivity)) {
            mTvErrorHint.setVisibility(View.INVISIBLE);
            mPhone = mEtPhone.getText().toString().trim();
            progressDialogV2.show();
            mPresenter.checkPhoneHasRegister(mPhone);
        } else {
            mTvErrorHint.setVisibility(View.VISIBLE);
            mTvErrorHint.setText("网络未连接");
            hideError(mTvErrorHint, 2);
        }
    }

    /**
     * Ends the registered-phone chain. On success it moves to VerifyCodeFrag with mPhone; on
     * failure it shows an error hint.
     */
    @Override
    public void smsResult(int code) {
        progressDialogV2.cancel();
        if (StatusUtils.isSuccess(code)) {
            ToastUtils.toastCenter("验证码发送成功");
            FragHelper.getInstance().switchFragHasBack(mActivity, R.id.activity_login, this, VerifyCodeFrag.getInstance("验证码登录", "登录", VerifyCodeFrag.VERIFY_TEL, true, mPhone));
        } else {
            mTvErrorHint.setVisibility(View.VISIBLE);
            mTvErrorHint.setText("验证码发送失败");
            hideError(mTvErrorHint, 2);
        }
    }

    /**
     * Called with the registration-check status. Success means the phone is registered, so a code
     * is sent and the dialog stays open until smsResult. Code 404 means the phone is not
     * registered. Any other code only closes the dialog.
     */
    @Override
    public void ifHasRegister(int code) {
        Logger.e("ifHasRegister:"+code);
        if (StatusUtils.isSuccess(code)){
            mPresenter.sendVerifyCode(mPhone);

        } else if (code == 404) {
            if (mInvitation != null) {
                // On this branch the dialog stays open until invitationCodeResult, and the inviter
                // mobile from the loaded configs is passed along.
                if (mInvitation.getConfigs() != null && mInvitation.getConfigs().getEnabled() == 0) {//邀请码不要求
                    Logger.e("邀请制：关");
                    mPresenter.v4GetInviationCode(mPhone, mInvitation.getConfigs().getInviter_mobile());
                } else {
                    Logger.e("邀请制：开");
                    progressDialogV2.cancel();
                    FragHelper.getInstance().switchFragHasBack(mActivity, R.id.activity_login, this, InputInvitePhoneFrag.getInstance("注册", false, mPhone));
                }
            } else {
                progressDialogV2.cancel();
                FragHelper.getInstance().switchFragHasBack(mActivity, R.id.activity_login, this, InputInvitePhoneFrag.getInstance("注册", false, mPhone));
            }
        } else {
            progressDialogV2.cancel();
        }
    }

    /**
     * Closes the dialog. On success it opens InviteCodeFrag with the returned code and the inviter
     * mobile from mInvitation.
     */
    @Override
    public void invitationCodeResult(int code, invitationInfo info) {
        progressDialogV2.cancel();
        if(StatusUtils.isSuccess(code)){
            FragHelper.getInstance().switchFragHasBack(mActivity,R.id.activity_login,this, InviteCodeFrag.getInstance("注册",false,mPhone,info.getCode(), mInvitation.getConfigs().getInviter_mobile()));
        }else {
            ToastUtils.toastCenter("请求失败");
        }
    }

    private class MyTextChangerListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Clears any earlier error as soon as the text changes.
            mTvErrorHint.setVisibility(View.INVISIBLE);
            checkBtCanUse();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


    /**
     * Example: with the tick set, a number that isMobileSimple accepts enables next; after
     * unticking, the same number leaves it disabled. It also refreshes mPhone from the field on
     * each call.
     */
    private void checkBtCanUse() {
        mPhone = mEtPhone.getText().toString();
        if (RegexUtils.isMobileSimple(mPhone) && mRegisterAgreeFlag) {
            mBtNext.setEnabled(true);
        } else {
            mBtNext.setEnabled(false);
        }
    }

}
