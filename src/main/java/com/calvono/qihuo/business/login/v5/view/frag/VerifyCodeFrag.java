/*
 * Runs the screen where the user types the SMS verification code, for either a VERIFY_TEL or a
 * VERIFY_WX login. A getInstance factory packs the verify type, the registration flag, the phone
 * and an optional invitation code into arguments, and onAttach copies them into fields before any
 * view exists. Once the views are bound, the phone is shown and a 60-second countdown locks the
 * resend link. Typing exactly four characters enables the next button, whose click sends the code
 * through the presenter. Results come back through snsResult, loginResult and sendResult. Each one
 * either opens HomeActivity, switches to InviteCodeFrag, or shows an error under the input.
 */
package com.calvono.qihuo.business.login.v5.view.frag;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.orhanobut.logger.Logger;
import com.wei.android.lib.colorview.view.ColorButton;
import com.wei.android.lib.colorview.view.ColorLinearLayout;
import com.telmeren.controllers.HomeActivity;
import com.telmeren.model.User;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.base.BaseMVPFragment;
import com.calvono.qihuo.business.login.v5.presenter.CodeVerifyPresenter;
import com.calvono.qihuo.business.login.v5.view.VerifyCodeView;
import com.calvono.qihuo.common.utils.AppUtils;
import com.calvono.qihuo.common.utils.NetworkUtils;
import com.calvono.qihuo.common.utils.SPUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.common.utils.ToastUtils;
import com.calvono.qihuo.dto.security.Login;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.model.bean.ErrorBeanInfo;
import com.calvono.qihuo.widget.CustomProgressDialog;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

public class VerifyCodeFrag extends BaseMVPFragment<VerifyCodeView, CodeVerifyPresenter> implements VerifyCodeView, View.OnClickListener {
    /**
     * These are bundle keys shared by the getInstance factories and onAttach, so a value written
     * under one constant must be read under the same constant.
     */
    public static final String INVITATION_CODE_FLAG = "invitation_code_flag";
    private static final String PHONE_FLAG = "phone_flag";
    public static final String VERIFY_TYPE_FLAG = "verify_type_flag";
    private static final String HAS_REGISTER_FLAG = "has_register_flag";
    /**
     * These are the two verifyType values that onClick checks. VERIFY_WX routes the next button to
     * snsLogin and VERIFY_TEL routes it to smsLogin; any other value sends no request.
     */
    public static final int VERIFY_WX = 1;
    public static final int VERIFY_TEL = 2;
    @BindView(R.id.iv_finish)
    ImageView mIvFinish;
    @BindView(R.id.tv_verif_code_hint)
    TextView mTvVerifCodeHint;
    @BindView(R.id.tv_receive_phone_hint)
    TextView mTvReceivePhoneHint;
    @BindView(R.id.et_verify_code)
    EditText mEtVerifyCode;
    @BindView(R.id.tv_get_verify_code)
    TextView mTvGetVerifyCode;
    @BindView(R.id.ll_verify_code)
    ColorLinearLayout mLlVerifyCode;
    @BindView(R.id.tv_check_right_verify_code_hint)
    TextView mTvErrorHint;
    @BindView(R.id.bt_next)
    ColorButton mBtNext;
    /**
     * 标识 从哪里跳转到输入验证码页面的  {@link #VERIFY_TEL} {@link #VERIFY_WX}
     */
    private int verifyType;
    /**
     * 手机号
     */
    private String phone;
    /**
     * 账户是否 已经注册过
     */
    private boolean hasRegister;
    /**
     * 邀请码
     */
    private String invitation_code;
    /**
     * Progress dialog created in initDatasAfterViews. It is shown just before a login request and
     * cancelled in snsResult and loginResult, and it stays null until the views are initialised.
     */
    private Dialog mDialog;

    /**
     * Builds the fragment without an invitation code. onAttach then reads INVITATION_CODE_FLAG as
     * null, because that key is never put.
     */
    public static VerifyCodeFrag getInstance(int verifyType, boolean hasRegister, String phone) {
        VerifyCodeFrag frag = new VerifyCodeFrag();
        Bundle bundle = new Bundle();
        bundle.putString(PHONE_FLAG, phone);
        bundle.putInt(VERIFY_TYPE_FLAG, verifyType);
        bundle.putBoolean(HAS_REGISTER_FLAG, hasRegister);
        frag.setArguments(bundle);
        return frag;
    }
    //如果是已经注册过，就融合登录 否则就注册或者绑定
    public static VerifyCodeFrag getInstance(int verifyType, boolean hasRegister, String phone, String invitationCode) {
        VerifyCodeFrag frag = new VerifyCodeFrag();
        Bundle bundle = new Bundle();
        bundle.putString(PHONE_FLAG, phone);
        bundle.putInt(VERIFY_TYPE_FLAG, verifyType);
        bundle.putBoolean(HAS_REGISTER_FLAG, hasRegister);
        bundle.putString(INVITATION_CODE_FLAG, invitationCode);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // All three visibility hooks reapply the white status bar. The colour is therefore
        // restored whether the fragment returns through a visibility hint, through show/hide, or
        // through resume.
        super.setUserVisibleHint(isVisibleToUser);
        transStatusBar(mActivity, R.color.white);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        transStatusBar(mActivity, R.color.white);
    }

    @Override
    public void onResume() {
        super.onResume();
        transStatusBar(mActivity, R.color.white);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The arguments are read here, before initDatasAfterViews uses phone. getArguments is
        // dereferenced directly, so the fragment must be created through a getInstance factory.
        phone = getArguments().getString(PHONE_FLAG);
        verifyType = getArguments().getInt(VERIFY_TYPE_FLAG);
        hasRegister = getArguments().getBoolean(HAS_REGISTER_FLAG);
        invitation_code = getArguments().getString(INVITATION_CODE_FLAG);
    }

    @Override
    public CodeVerifyPresenter initPresenter() {
        return new CodeVerifyPresenter();
    }

    @Override
    protected void initDatasBeforeViews() {
        super.initDatasBeforeViews();
    }

    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
        // This step needs bound views. It fills the phone hint and starts the countdown at once,
        // so resend stays disabled for the first 60 seconds on this page.
        mDialog = new CustomProgressDialog(mActivity).create();
        mTvReceivePhoneHint.setText("验证码发送到手机：" + phone);
        countDown();
    }

    /**
     * rxjava2 实现60倒计时
     */
    public void countDown() {
        // intervalRange(0, 61, 0, 1, SECONDS) emits 0 through 60, the first value immediately and
        // then one per second. Ticks are observed on the main thread because they touch views, and
        // the stream is composed with bindToLifecycle.
        Flowable
                .intervalRange(0, 61, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        //首先确保 mTvGetVerifyCode不为空，因为倒计时文件调用，可能在任何时刻进行，TextView 可能已经被回收
                        if (mTvGetVerifyCode != null) {
                            mTvGetVerifyCode.setEnabled(false);
                            mTvGetVerifyCode.setTextColor(ContextCompat.getColor(mActivity, R.color.c8c8c8));
                            // Worked example: tick aLong = 15 shows 45s, and the last tick, 60,
                            // shows 0s, after which doOnComplete runs.
                            mTvGetVerifyCode.setText((60 - aLong) + "s");
                        }
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (mTvGetVerifyCode != null) {
                            // This runs once after the final tick and re-enables the link. A later
                            // successful sendResult calls countDown again and starts a fresh
                            // 60-second lock.
                            mTvGetVerifyCode.setEnabled(true);
                            mTvGetVerifyCode.setTextColor(ContextCompat.getColor(mActivity, R.color.main_color_2));
                            mTvGetVerifyCode.setText("重新发送");
                        }

                    }
                })
                .subscribe();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mIvFinish.setOnClickListener(this);
        mTvGetVerifyCode.setOnClickListener(this);
        mBtNext.setOnClickListener(this);
        mEtVerifyCode.addTextChangedListener(new MyTextChangeListener());
    }

    @Override
    public void onClick(View v) {
        // Clicks go to close, submit or resend. Typing is tracked separately by
        // MyTextChangeListener.
        switch (v.getId()) {
            case R.id.iv_finish:
                back();
                break;
            case R.id.bt_next:
                // The offline check comes before mDialog.show, so no dialog is left open when
                // there is no network.
                if (!NetworkUtils.isConnectedAndAvailable(mActivity)) {
                    mTvErrorHint.setVisibility(View.VISIBLE);
                    mTvErrorHint.setText("网络未连接");
                    hideError(mTvErrorHint, 2);
                    return;
                }
                mDialog.show();
                mTvErrorHint.setVisibility(View.INVISIBLE);
                // The code is trimmed before sending. The next button is only enabled once the
                // field holds exactly four characters.
                String code = mEtVerifyCode.getText().toString().trim();
                if (verifyType == VERIFY_TEL) {
                    Logger.e("短信登录");
                    Logger.e("phone:" + phone + "invitation_code:" + invitation_code);
                    mPresenter.smsLogin(phone, code, invitation_code);
                } else if (verifyType == VERIFY_WX) {
                    Logger.e("微信登录");
                    // Besides the phone, code and invitation code, the WX path also sends
                    // App.getUnintId() and App.getWxOpenId().
                    mPresenter.snsLogin(App.getUnintId(), phone, code, invitation_code, App.getWxOpenId());
                }
                break;
            case R.id.tv_get_verify_code:
                if (NetworkUtils.isConnectedAndAvailable(mActivity)) {
                    mTvErrorHint.setVisibility(View.INVISIBLE);
                    // The countdown is not restarted here; sendResult restarts it only on success.
                    // This case can fire only after the countdown completes, because the link
                    // stays disabled while it runs.
                    mPresenter.repeatSendVerifyCode(phone);
                } else {
                    // Unlike the next-button branch, this hint is not handed to hideError. It
                    // stays visible until the user edits the code, which hides it.
                    mTvErrorHint.setVisibility(View.VISIBLE);
                    mTvErrorHint.setText("网络未连接");
                }

                break;
        }
    }

    @Override
    public void snsResult(int code, Login login, ResponseBody body) {
        // The dialog is cancelled first, so it closes on both success and failure.
        mDialog.cancel();
        Logger.e("snsResult code：" + code);
        if (StatusUtils.isSuccess(code)) {
            User.initLoginDatas(login);
            // Only this success path stores the phone under USER_LOGIN_PHONE; loginResult does
            // not.
            SPUtils.putString("USER_LOGIN_PHONE", phone);
            // hasRegister picks where to go next. A registered account finishes the hosting
            // activity and opens HomeActivity. Otherwise switchFragHasBack replaces this fragment
            // in R.id.activity_login with InviteCodeFrag, passing true as its first argument.
            if (hasRegister) {
                AppUtils.putAndroidVersion(mActivity);
                ToastUtils.toastCenter("验证成功");
                mActivity.finish();
                startActivity(new Intent(mActivity, HomeActivity.class));
            } else {
                FragHelper.getInstance().switchFragHasBack(mActivity, R.id.activity_login,
                        VerifyCodeFrag.this, InviteCodeFrag.getInstance(true, false, phone, null, null));
            }
        } else {
            mTvErrorHint.setVisibility(View.VISIBLE);
            if (body != null) {
                String string = null;
                try {
                    // The body is read into a local string once, and that string is what gets
                    // parsed.
                    string = body.string();
                    ErrorBeanInfo errorBeanInfo = JSON.parseObject(string, ErrorBeanInfo.class);
                    Logger.e("login.getError() no null:" + errorBeanInfo.getError().getCode());
                    // The message is chosen by the nested extended code, not by the top-level code
                    // logged above. An unknown extended code falls back to the generic failure
                    // text. If reading the body throws IOException, the hint becomes visible with
                    // whatever text it already held.
                    switch (errorBeanInfo.getError().getExtended().getCode()) {
                        case 400101://验证码错误
                            mTvErrorHint.setText("验证码错误");
                            break;
                        case 400102://微信ID不合法
                            mTvErrorHint.setText("微信ID不合法");
                            break;
                        case 403101://验证码频繁请求
                            mTvErrorHint.setText("验证码频繁请求");
                            break;
                        case 409101://用户名被占用
                            mTvErrorHint.setText("用户名被占用");
                            break;
                        case 409102://该手机号已绑定其他微信
                            mTvErrorHint.setText("该手机号已绑定其他微信");
                            break;
                        default:
                            mTvErrorHint.setText("验证失败");
                            break;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                Logger.e("login.getError()  null");
                mTvErrorHint.setText("验证失败");
            }
            // Every failure branch, including the body-read error, reaches this call, which hands
            // the hint to hideError.
            hideError(mTvErrorHint, 2);
        }
    }
    @Override
    public void sendResult(int code) {
        // A successful send restarts the countdown, because doOnComplete had re-enabled the link.
        // A 403 gets its own message, and every other failure code gets the generic send-failure
        // text.
        if (StatusUtils.isSuccess(code)) {//发送成功
            ToastUtils.toastCenter("发送验证码成功");
            countDown();
        } else {
            mTvErrorHint.setVisibility(View.VISIBLE);
            switch (code) {
                case 403:
                    mTvErrorHint.setText("验证码发送频繁，请稍等再发送");
                    break;
                default:
                    mTvErrorHint.setText("验证码发送失败");
                    break;
            }
            hideError(mTvErrorHint, 2);
        }
    }

    @Override
    public void loginResult(int code, Login login) {
        mDialog.cancel();
        Logger.e(" loginResult code:" + code);
        if (StatusUtils.isSuccess(code)) {
            User.initLoginDatas(login);
            ToastUtils.toastCenter("登录成功");
            if (hasRegister) {
                AppUtils.putAndroidVersion(mActivity);
                mActivity.finish();
                startActivity(new Intent(mActivity, HomeActivity.class));
            } else {
                FragHelper.getInstance().switchFragHasBack(mActivity, R.id.activity_login,
                        VerifyCodeFrag.this, InviteCodeFrag.getInstance(false, false, phone, null, null));
            }
        } else {
            mTvErrorHint.setVisibility(View.VISIBLE);
            switch (code) {
                case 403:
                    mTvErrorHint.setText("验证码发送频繁");
                    break;
                case 400:
                    mTvErrorHint.setText("验证码错误");
                    break;
                case 409:
                    mTvErrorHint.setText("该手机号作为用户名已存在");
                    break;
                default:
                    mTvErrorHint.setText("服务发送失败，无法登录");
                    break;
            }
            hideError(mTvErrorHint, 2);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_verif_code_v2;
    }

    /**
     * 自定义 edittext 的监听器 ，为了显示错误提示语
     */
    private class MyTextChangeListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any edit hides the error hint. The button is enabled only at exactly four
            // characters: "123" leaves it disabled, "1234" enables it, and a fifth character
            // disables it again.
            mTvErrorHint.setVisibility(View.INVISIBLE);
            mBtNext.setEnabled(s.length() == 4); //验证码4位
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
