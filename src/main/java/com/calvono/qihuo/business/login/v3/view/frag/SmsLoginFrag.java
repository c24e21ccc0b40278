/*
 * Runs the SMS login entry screen. The phone field and the agreement tick decide whether the next
 * button is enabled, and next asks the presenter to send a verify code. The presenter replies in
 * two steps: smsResult, then ifHasRegister, which picks which VerifyCodeFrag to open using the
 * phone kept in mPhone. Other taps switch to password login in the same container or send a WeChat
 * authorization request through the IWXAPI. That IWXAPI is created in initDatasBeforeViews and
 * released in onDestroyView. onResume reads and resets the shared App.isBoundWx flag to finish the
 * activity or move to phone binding.
 */
package com.calvono.qihuo.business.login.v3.view.frag;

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
import com.telmeren.weight.CanCleanAllEditText;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.base.BaseMVPFragment;
import com.calvono.qihuo.business.activity.ProtocolAct;
import com.calvono.qihuo.business.login.v3.presenter.SmsLoginPresenter;
import com.calvono.qihuo.business.login.v3.view.SmsLoginView;
import com.calvono.qihuo.common.utils.AppUtils;
import com.calvono.qihuo.common.utils.NetworkUtils;
import com.calvono.qihuo.common.utils.RegexUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.common.utils.ToastUtils;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.helper.ViewHelper;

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
     * Phone number shared between steps. Every enable check and every call to next refresh it, and
     * smsResult and ifHasRegister read it when they navigate.
     */
    private String mPhone;
    private boolean mRegisterAgreeFlag = true;

    private IWXAPI mWeixinAPI;

    /**
     * Dispatches by view id. Each icon and its text label share one case, so a tap on either opens
     * the same screen.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.bt_next:
                    next();
                    break;
                case R.id.iv_agree_article:
                    checkIfAgreeArticle();
                    checkBtCanUse();
                    break;
                case R.id.iv_finish:
                    // Finishes the whole host activity, not just this fragment.
                    mActivity.finish();
                    break;
                case R.id.iv_login_password:
                case R.id.tv_login_password:
                    FragHelper.getInstance().switchFragHasBack(mActivity, R.id.activity_login, SmsLoginFrag.this, PwdLoginFrag.getInstance());
                    break;
                case R.id.iv_wechat_login:
                case R.id.tv_wechat_login:
                    goToWx();
                    break;
                case R.id.tv_agree_article:
                    startActivity(new Intent(mActivity, ProtocolAct.class));
                    break;
                default:
                    break;
            }
        }
    };


    public SmsLoginFrag() {
    }

    public static SmsLoginFrag getInstance() {
        Bundle args = new Bundle();
        SmsLoginFrag fragment = new SmsLoginFrag();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        transStatusBar(mActivity,R.color.white);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        transStatusBar(mActivity,R.color.white);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_login_sms;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.e("isBoundWx:"+App.isBoundWx);
        transStatusBar(mActivity,R.color.white);
        // isBoundWx has three cases: 1 records the app version and finishes the activity, -1 moves
        // to BindPhoneFrag, and 0 does nothing. The flag is reset to 0 before acting, so a later
        // resume does not repeat the step.
        if (1 == App.isBoundWx)//已经绑定微信
        {
            App.isBoundWx = 0;
            Logger.e("isBoundWx");
            AppUtils.putAndroidVersion(mActivity);
            getActivity().finish();
        } else if (-1 == App.isBoundWx) {
            App.isBoundWx = 0;
            FragHelper.getInstance().switchFragHasBack(mActivity,R.id.activity_login,SmsLoginFrag.this,BindPhoneFrag.getInstance());
        }

    }

    @Override
    public SmsLoginPresenter initPresenter() {
        return new SmsLoginPresenter();
    }

    @Override
    protected void initDatasBeforeViews() {
        super.initDatasBeforeViews();
        // The API object is created and registered only when none exists, using the same app id
        // for both calls.
        if (mWeixinAPI == null) {
            mWeixinAPI = WXAPIFactory.createWXAPI(mActivity, "YOUR_WECHAT_APP_ID", false);
            mWeixinAPI.registerApp("YOUR_WECHAT_APP_ID");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detached and set to null together with the view, so a later initDatasBeforeViews call
        // creates a fresh instance. goToWx calls methods on this object.
        if (mWeixinAPI != null) {
            mWeixinAPI.detach();
            mWeixinAPI = null;
        }
    }

    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
        if (App.getUserLoginMobile() != null && App.getUserLoginMobile().length() > 0) {
            mEtPhone.setText(App.getUserLoginMobile());
            // Right after a stored mobile is prefilled, the enable check runs directly, so the
            // button matches the prefilled number.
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


    /**
     * Shows a progress toast first. If the client app is not installed, it shows a second toast
     * and stops; otherwise it sends a SendAuth request with the snsapi_userinfo scope and a fixed
     * state string.
     */
    private void goToWx() {
        ViewHelper.getInstance().toastCenter(mActivity, "跳转中..");
        if (!mWeixinAPI.isWXAppInstalled()) {
            ViewHelper.getInstance().toastCenter(mActivity, "请先安装微信");
            return;
        }
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "dorrefen_login";
        mWeixinAPI.sendReq(req);
    }

    /**
     * 检查是否同意协议
     */
    private void checkIfAgreeArticle() {
        if (mRegisterAgreeFlag) {
            mIvAgreeArticle.setImageResource(R.drawable.login_tick_default);
            mRegisterAgreeFlag = !mRegisterAgreeFlag;
        } else {
            // When the box is ticked back on, a visible error hint is also hidden. Unticking
            // leaves the hint as it is.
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
            // The phone is trimmed here before it is sent, which overwrites the untrimmed value
            // that checkBtCanUse stored.
            mPhone = mEtPhone.getText().toString().trim();
            mPresenter.sendVerifyCode(mPhone);
        } else {
            mTvErrorHint.setVisibility(View.VISIBLE);
            mTvErrorHint.setText("网络未连接");
            hideError(mTvErrorHint, 2);
        }
    }

    /**
     * 获取验证码的结果
     *
     * @param statusCode 状态码
     */
    @Override
    public void smsResult(int statusCode) {
        if (StatusUtils.isSuccess(statusCode)) {
            ToastUtils.toastCenter("验证码发送成功");
            // A successful send chains the registration check for the same mPhone. The verify
            // screen opens only after that second reply.
            mPresenter.checkPhoneHasRegister(mPhone);
        } else {
            mTvErrorHint.setVisibility(View.VISIBLE);
            mTvErrorHint.setText("验证码发送失败");
            hideError(mTvErrorHint, 2);
        }
    }

    /**
     * 手机号是否已注册的结果
     *
     * @param statusCode 状态码
     */
    @Override
    public void ifHasRegister(int statusCode) {
        Logger.e("ifHasRegister:" + statusCode);
        // Success opens VerifyCodeFrag with true and 404 opens it with false. Any other status
        // leaves this screen unchanged, with no hint shown.
        if(StatusUtils.isSuccess(statusCode)){//如果已经注册
            FragHelper.getInstance().switchFragHasBack(mActivity, R.id.activity_login, SmsLoginFrag.this, VerifyCodeFrag.getInstance(2, true, mPhone));
        }else if(statusCode == 404){
            FragHelper.getInstance().switchFragHasBack(mActivity,R.id.activity_login,SmsLoginFrag.this,VerifyCodeFrag.getInstance(2,false,mPhone));
        }
    }

    private class MyTextChangerListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Each edit hides the error hint before the button is rechecked.
            mTvErrorHint.setVisibility(View.INVISIBLE);
            checkBtCanUse();
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    private void checkBtCanUse() {
        // Stores the untrimmed text in mPhone. Next is enabled only when RegexUtils.isMobileSimple
        // accepts that text and the agreement is ticked.
        mPhone = mEtPhone.getText().toString();
        if (RegexUtils.isMobileSimple(mPhone) && mRegisterAgreeFlag) {
            mBtNext.setEnabled(true);
        } else {
            mBtNext.setEnabled(false);
        }
    }
}
