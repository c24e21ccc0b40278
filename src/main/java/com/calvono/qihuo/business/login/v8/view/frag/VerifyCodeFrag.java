/*
 * Screen where the user types the code sent to a phone number and logs in, either by phone code
 * alone or, for the VERIFY_WX type, together with App.getUnintId() and App.getWxOpenId().
 * getInstance packs its inputs into the arguments Bundle and onAttach copies them into fields.
 * initDatasAfterViews then fills the labels, starts the 60-second resend countdown and, when an
 * invitation phone is present, fetches an invitation code for later login calls. Clicks go to the
 * presenter, which answers through sendResult, loginResult or snsResult; these close the progress
 * dialog, store login data on success and turn failure codes into text in the error hint.
 */
package com.calvono.qihuo.business.login.v8.view.frag;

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
import com.blankj.utilcode.util.StringUtils;
import com.orhanobut.logger.Logger;
import com.wei.android.lib.colorview.view.ColorButton;
import com.wei.android.lib.colorview.view.ColorLinearLayout;
import com.telmeren.controllers.HomeActivity;
import com.telmeren.model.User;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.base.BaseMVPFragment;
import com.calvono.qihuo.business.login.v8.presenter.CodeVerifyPresenter;
import com.calvono.qihuo.business.login.v8.view.VerifyCodeView;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.common.utils.AppUtils;
import com.calvono.qihuo.common.utils.NetworkUtils;
import com.calvono.qihuo.common.utils.SPUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.common.utils.ToastUtils;
import com.calvono.qihuo.dto.security.Login;
import com.calvono.qihuo.model.api.LoginApi;
import com.calvono.qihuo.model.bean.ErrorBeanInfo;
import com.calvono.qihuo.model.bean.invitationInfo;
import com.calvono.qihuo.widget.CustomProgressDialog;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * 输入验证码
 */

public class VerifyCodeFrag extends BaseMVPFragment<VerifyCodeView, CodeVerifyPresenter>
        implements VerifyCodeView, View.OnClickListener {
    /**
     * onClick compares verifyType against these two values; they match the 1 and 2 listed in the
     * comment on the verifyType field.
     */
    public static final int VERIFY_TEL = 0x002;
    public static final int VERIFY_WX = 0x001;
    /**
     * Neither getInstance overload puts this key, so with those factories invitation_phone stays
     * null and the invitation lookup in initDatasAfterViews is skipped.
     */
    public static final String INVITATION_PHONE_FLAG = "INVITATION_PHONE_FLAG";
    public static final String TITLE_FLAG = "title_flag";
    public static final String NEXT_TEXT_FLAG = "next_text_flag";
    public static final String INVITATION_CODE_FLAG = "invitation_code_flag";
    private static final String PHONE_FLAG = "phone_flag";
    public static final String VERIFY_TYPE_FLAG = "verify_type_flag";
    private static final String HAS_REGISTER_FLAG = "has_register_flag";
    private String nextText = "";
    private String title = "";
    /**
     * The view fields below are filled by VerifyCodeFrag_ViewBinding and set back to null on
     * unbind, which is why countDown checks mTvGetVerifyCode for null before touching it.
     */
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
    private String phone;
    private int verifyType;  //1-微信，2-手机

    /**
     * When true, a successful login finishes the host activity and opens HomeActivity; when false,
     * success only stores the login data and shows a toast while this screen stays open.
     */
    private boolean hasRegister;
    /**
     * Comes from the arguments (second getInstance overload only, otherwise null) or is
     * overwritten by the invitation lookup, and is passed unchanged to both login calls.
     */
    private String invitation_code;
    private String invitation_phone;
    /**
     * Created in initDatasAfterViews, shown when the next button starts a login, and cancelled at
     * the start of each login result callback.
     */
    private Dialog mDialog;

    public VerifyCodeFrag() {

    }

    /**
     * Leaves INVITATION_CODE_FLAG out of the Bundle, so onAttach reads null for invitation_code.
     */
    public static VerifyCodeFrag getInstance(String title, String nextText, int verifyType, boolean hasRegister,
                                             String phone) {
        VerifyCodeFrag frag = new VerifyCodeFrag();
        Bundle bundle = new Bundle();
        bundle.putString(PHONE_FLAG, phone);
        bundle.putInt(VERIFY_TYPE_FLAG, verifyType);
        bundle.putBoolean(HAS_REGISTER_FLAG, hasRegister);
        bundle.putString(NEXT_TEXT_FLAG, nextText);
        bundle.putString(TITLE_FLAG, title);
        frag.setArguments(bundle);
        return frag;
    }

    public static VerifyCodeFrag getInstance(String title,
                                             String nextText, int verifyType, boolean hasRegister, String phone,
                                             String invitationCode) {
        VerifyCodeFrag frag = new VerifyCodeFrag();
        Bundle bundle = new Bundle();
        bundle.putString(PHONE_FLAG, phone);
        bundle.putInt(VERIFY_TYPE_FLAG, verifyType);
        bundle.putBoolean(HAS_REGISTER_FLAG, hasRegister);
        bundle.putString(INVITATION_CODE_FLAG, invitationCode);
        bundle.putString(NEXT_TEXT_FLAG, nextText);
        bundle.putString(TITLE_FLAG, title);
        frag.setArguments(bundle);
        return frag;
    }

    /**
     * All three visibility callbacks reapply transStatusBar with white, so the status bar colour
     * is set again whenever the fragment is shown, unhidden or resumed.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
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

    /**
     * Requires a non-null arguments Bundle, as both getInstance overloads set one; reading it here
     * fills the fields before initDatasAfterViews uses them for the labels.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        phone = getArguments().getString(PHONE_FLAG);
        verifyType = getArguments().getInt(VERIFY_TYPE_FLAG);
        hasRegister = getArguments().getBoolean(HAS_REGISTER_FLAG);
        invitation_code = getArguments().getString(INVITATION_CODE_FLAG);
        invitation_phone = getArguments().getString(INVITATION_PHONE_FLAG);
        nextText = getArguments().getString(NEXT_TEXT_FLAG);
        title = getArguments().getString(TITLE_FLAG);
    }

    @Override
    public CodeVerifyPresenter initPresenter() {
        return new CodeVerifyPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_verif_code_v2;
    }

    @Override
    protected void initDatasBeforeViews() {
        super.initDatasBeforeViews();
    }

    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
        mDialog = new CustomProgressDialog(mActivity).create();
        mTvReceivePhoneHint.setText("验证码发送到手机：" + phone);
        mBtNext.setText(nextText);
        mTvVerifCodeHint.setText(title);
        // Starting here keeps the resend link disabled for the first 60 seconds the screen is
        // shown.
        countDown();
        // The lookup is asynchronous, so a login started before the response arrives still sends
        // the invitation_code read from the arguments.
        if (!StringUtils.isEmpty(invitation_phone)) {
            RetrofitFactory.getService(LoginApi.class)
                    .postInvitationCode(phone, invitation_phone)
                    .compose(RxSchedulers.compose(this))
                    .subscribe(new Consumer<Response<invitationInfo>>() {
                        @Override
                        public void accept(Response<invitationInfo> response) throws Exception {
                            // Only a success status replaces invitation_code with the body's code;
                            // a failed status or an error only shows a toast and keeps the earlier
                            // value.
                            if (StatusUtils.isSuccess(response.code())) {
                                invitationInfo info = response.body();
                                invitation_code = info.getCode();
                                Logger.e("获取邀请码：" + invitation_code);
                            } else {
                                ToastUtils.toastCenter("初始化失效");
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Logger.e("获取邀请码失败：" + throwable.getMessage());
                            ToastUtils.toastCenter("初始化失效");
                        }
                    });
        }
    }

    /**
     * Emits 0 through 60, the first value at once and then one per second, and shows the remaining
     * seconds on the resend link; after the last value the link is enabled again. Each call starts
     * a new sequence, as sendResult does after a successful resend.
     */
    public void countDown() {
        Flowable.intervalRange(0, 61, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Long>bindToLifecycle())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (null != mTvGetVerifyCode) {
                            mTvGetVerifyCode.setEnabled(false);
                            mTvGetVerifyCode.setTextColor(ContextCompat.getColor(mActivity, R.color.c8c8c8));
                            // The subtraction runs before the string concatenation: aLong 0 gives
                            // "60s", aLong 45 gives "15s" and the final value 60 gives "0s".
                            mTvGetVerifyCode.setText(60 - aLong + "s");
                        }
                    }
                }).doOnComplete(new Action() {
            @Override
            public void run() throws Exception {
                if (null != mTvGetVerifyCode) {
                    mTvGetVerifyCode.setEnabled(true);
                    mTvGetVerifyCode.setTextColor(ContextCompat.getColor(mActivity, R.color.main_color_2));
                    mTvGetVerifyCode.setText("重新发送");
                }
            }
        }).subscribe();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mIvFinish.setOnClickListener(this);
        mTvGetVerifyCode.setOnClickListener(this);
        mBtNext.setOnClickListener(this);
        // Enables the next button only for a four-character code, as MyTextChangeListener decides.
        mEtVerifyCode.addTextChangedListener(
                new MyTextChangeListener());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_finish:
                back();
                break;
            case R.id.tv_get_verify_code:
                // Without a connection the presenter is not called and the hint shows the offline
                // text instead.
                if (NetworkUtils.isConnectedAndAvailable(mActivity)) {
                    mTvErrorHint.setVisibility(View.INVISIBLE);
                    mPresenter.repeatSendVerifyCode(phone);
                } else {
                    mTvErrorHint.setVisibility(View.VISIBLE);
                    mTvErrorHint.setText("网络未连接");
                }

                break;
            case R.id.bt_next:
                // The dialog is shown before the login call and is only cancelled by the result
                // callbacks.
                if (NetworkUtils.isConnectedAndAvailable(mActivity)) {
                    mDialog.show();
                    mTvErrorHint.setVisibility(View.INVISIBLE);
                    // Trimming removes surrounding spaces, so the value sent can be shorter than
                    // the four characters that enabled the button.
                    String code = mEtVerifyCode.getText().toString().trim();
                    // A verifyType matching neither constant makes no login call.
                    if (verifyType == VERIFY_TEL) {
                        Logger.e("短信登录");
                        Logger.e("phone:" + phone + " invitation_code:" + invitation_code);
                        mPresenter.smsLogin(phone, code, invitation_code);
                    } else if (verifyType == VERIFY_WX) {
                        Logger.e("微信登录");
                        mPresenter.snsLogin(App.getUnintId(),
                                phone, code, invitation_code, App.getWxOpenId());
                    }
                } else {
                    mTvErrorHint.setVisibility(View.VISIBLE);
                    mTvErrorHint.setText("网络未连接");
                    hideError(mTvErrorHint, 2);
                }
                break;
            default:
                break;
        }
    }

    //第三方登录回调
    @Override
    public void snsResult(int statusCode, Login login, ResponseBody body) {
        // Result of the VERIFY_WX login; on failure the message comes from the extended error code
        // in the response body rather than from the HTTP status.
        mDialog.cancel();
        Logger.e("snsResult code：" + statusCode);
        if (StatusUtils.isSuccess(statusCode)) {
            User.initLoginDatas(login);
            Logger.e("user-phone:" + phone);
            // Saves the phone under USER_LOGIN_PHONE, the same key the three-argument loginResult
            // uses.
            SPUtils.putString("USER_LOGIN_PHONE", phone);
            if (hasRegister) {  //注册？登录（绑定）
                AppUtils.putAndroidVersion(mActivity);
                ToastUtils.toastCenter("登录成功！");
                mActivity.finish();
                startActivity(new Intent(mActivity, HomeActivity.class));
            }
        } else {
            mTvErrorHint.setVisibility(View.VISIBLE);
            if (body != null) {
                try {
           // body.string() reads the whole response body, which is then parsed into ErrorBeanInfo.
           ErrorBeanInfo info = JSON.parseObject(body.string(), ErrorBeanInfo.class);
                    Logger.e("login.getError() no null:" + info.getError().getCode());
          // For example extended code 400101 selects the wrong-code message and 409102 the
          // already-bound message; default sits in the middle, but Java matches cases by value, so
          // 403101 still reaches its own case.
          switch (info.getError().getExtended().getCode()) {
                        case 409101:  //用户名被占用
                            mTvErrorHint.setText("用户名被占用");
                            break;
                        case 409102:   //已经绑定过了
                            mTvErrorHint.setText("该手机号已绑定其他微信");
                            break;
                        case 400101:  //手机验证码不正确
                            mTvErrorHint.setText("请输入正确的短信验证码");
                            break;

            case 400102:  //微信id不合法
                                mTvErrorHint.setText("微信ID不合法");
                            break;
                         default:
                            mTvErrorHint.setText("验证失败");
                            break;
                        case 403101:  //验证码频繁请求
                            mTvErrorHint.setText("验证码频繁请求");
                            break;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                Logger.e("login.getError()  null");
                mTvErrorHint.setText("验证失败");
            }
            hideError(mTvErrorHint, 2);
        }
    }

    //重新发送验证码
    @Override
    public void sendResult(int statusCode) {
        // A successful resend restarts the countdown, disabling the resend link for another 60
        // seconds.
        if (StatusUtils.isSuccess(statusCode)) {
            ToastUtils.toastCenter("发送验证码成功");
            countDown();  //执行倒计时
        } else {
            mTvErrorHint.setVisibility(View.VISIBLE);
            // Only 403 gets the send-too-often message; any other failure, such as 500, gets the
            // general send-failed text.
            switch (statusCode) {
                case 403:  //验证码发送频繁
                    mTvErrorHint.setText("验证码发送频繁，请稍等再发送");
                    break;
                default:
                    mTvErrorHint.setText("验证码发送失败");
                    break;
            }
            hideError(mTvErrorHint, 2);
        }
    }

    //短信登录回调
    @Override
    public void loginResult(int statusCode, Login login) {
        // Two-argument variant: stores the phone under USER_BOUND_MOBILE and maps the plain HTTP
        // status to a message.
        mDialog.cancel();
        Logger.e(" loginResult code:" + statusCode);
        if (StatusUtils.isSuccess(statusCode)) {
            User.initLoginDatas(login);
            SPUtils.putString("USER_BOUND_MOBILE", phone);
            ToastUtils.toastCenter("登录成功");
            if (hasRegister) { //注册
                AppUtils.putAndroidVersion(mActivity);
                mActivity.finish();
                // When App.change is true the host activity is still finished but HomeActivity is
                // not started.
                if(!App.change){
                    startActivity(new Intent(mActivity, HomeActivity.class));
                }
            }
        } else {
            mTvErrorHint.setVisibility(View.VISIBLE);
            switch (statusCode) {
                case 400:  //手机验证码不正确
                    mTvErrorHint.setText("请输入正确的短信验证码");
                    break;
                case 403:  //验证码频繁请求
                    mTvErrorHint.setText("验证码发送频繁");
                    break;
                case 409:   //用户注册的用户名被占用
                    mTvErrorHint.setText("该手机号作为用户名已存在");
                    break;
                default:
                    mTvErrorHint.setText("服务发送失败，无法登录");
                    break;
            }
            hideError(mTvErrorHint, 2);
        }
    }

    //短信登录回调
    @Override
    public void loginResult(int statusCode, Login login, ResponseBody body) {
        // Three-argument variant: stores the phone under USER_LOGIN_PHONE and logs the error body
        // for status 400 before showing the message.
        mDialog.cancel();
        Logger.e(" loginResult code:" + statusCode);
        if (StatusUtils.isSuccess(statusCode)) {
            User.initLoginDatas(login);
            ToastUtils.toastCenter("登录成功");
            SPUtils.putString("USER_LOGIN_PHONE", phone);
            if (hasRegister) {//注册-登录
                AppUtils.putAndroidVersion(mActivity);
                mActivity.finish();
                startActivity(new Intent(mActivity, HomeActivity.class));
            }
        } else {
            mTvErrorHint.setVisibility(View.VISIBLE);
            switch (statusCode) {
                case 400:  //手机验证码不正确
                    try {
                        Logger.e("error:" + body.string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mTvErrorHint.setText("请输入正确的短信验证码");
                    break;
                case 403:  //验证码频繁请求
                    mTvErrorHint.setText("验证码发送频繁");
                    break;
                case 409:   //用户注册的用户名被占用
                    mTvErrorHint.setText("该手机号作为用户名已存在");
                    break;
                default:
                    mTvErrorHint.setText("服务发送失败，无法登录");
                    break;
            }
            hideError(mTvErrorHint, 2);
        }
    }

    /**
     * Hides the error hint on every edit and keeps the next button's enabled state in step with
     * the code length.
     */
    private class MyTextChangeListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mTvErrorHint.setVisibility(View.INVISIBLE);
            int len = s.length();
            // Only an exact length of 4 enables the button: typing "123" leaves it disabled,
            // "1234" enables it, and a fifth character disables it again.
            if (len == 4) {
                mBtNext.setEnabled(true);
            } else {
                mBtNext.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
