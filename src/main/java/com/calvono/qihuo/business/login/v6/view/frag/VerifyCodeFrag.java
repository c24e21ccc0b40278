/*
 * Runs the screen where the user types an SMS verification code to finish a phone or WeChat login.
 * The factories store the phone, login type, register flag and an optional invitation code or
 * inviter phone in the arguments, and onAttach copies them into fields. When the views are ready,
 * the screen starts the resend countdown and, if there is an inviter phone, asks the server for an
 * invitation code. Tapping next hands the typed code to the presenter. The presenter calls back
 * snsResult, loginResult or sendResult, which close the progress dialog and either show an error
 * hint or open HomeActivity.
 */
package com.calvono.qihuo.business.login.v6.view.frag;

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
import com.calvono.qihuo.business.login.v6.presenter.CodeVerifyPresenter;
import com.calvono.qihuo.business.login.v6.view.VerifyCodeView;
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

public class VerifyCodeFrag extends BaseMVPFragment<VerifyCodeView, CodeVerifyPresenter> implements VerifyCodeView, View.OnClickListener {
    /**
     * onClick calls snsLogin for VERIFY_WX and smsLogin for VERIFY_TEL, so the value of verifyType
     * picks which login request is made.
     */
    public static final int VERIFY_WX = 1;
    public static final int VERIFY_TEL = 2;
    /**
     * These are the argument bundle keys; PHONE_FLAG and HAS_REGISTER_FLAG are private, so other
     * code must use the factories to set them.
     */
    public static final String VERIFY_TYPE_FLAG = "verify_type_flag";
    private static final String PHONE_FLAG = "phone_flag";
    public static final String INVITATION_CODE_FLAG = "invitation_code_flag";
    public static final String INVITATION_PHONE_FLAG = "INVITATION_PHONE_FLAG";
    private static final String HAS_REGISTER_FLAG = "has_register_flag";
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
    private int verifyType;
    /**
     * This starts as the argument value, but a successful postInvitationCode response replaces it,
     * and whatever it holds when next is tapped is sent with the login.
     */
    private String invitation_code;
    /**
     * Only when this is true does a successful login finish the activity and open HomeActivity;
     * otherwise success just updates User and stays on this screen.
     */
    private boolean hasRegister;

    private String invitation_phone;
    /**
     * This is created in initDatasAfterViews, shown on a next click, and cancelled at the start of
     * every login callback.
     */
    private Dialog mDialog;


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The white status bar is applied again here, in onHiddenChanged and in onResume, so it is
        // restored whenever this fragment is shown again.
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
     * This factory sets no invitation key, so onAttach reads null for both invitation fields.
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

    public static VerifyCodeFrag getInstance(int verifyType, boolean hasRegister, String phone, String invitation_code) {
        VerifyCodeFrag frag = new VerifyCodeFrag();
        Bundle bundle = new Bundle();
        bundle.putString(PHONE_FLAG, phone);
        bundle.putInt(VERIFY_TYPE_FLAG, verifyType);
        bundle.putBoolean(HAS_REGISTER_FLAG, hasRegister);
        bundle.putString(INVITATION_CODE_FLAG, invitation_code);
        frag.setArguments(bundle);
        return frag;
    }

    /**
     * This needs its own name because its parameter types match the overload above, and Java
     * cannot overload on parameter names. Passing an inviter phone makes initDatasAfterViews fetch
     * the invitation code from the server.
     */
    public static VerifyCodeFrag getInstance2(int verifyType, boolean hasRegister, String phone, String invitation_phone) {
        VerifyCodeFrag frag = new VerifyCodeFrag();
        Bundle bundle = new Bundle();
        bundle.putString(PHONE_FLAG, phone);
        bundle.putInt(VERIFY_TYPE_FLAG, verifyType);
        bundle.putBoolean(HAS_REGISTER_FLAG, hasRegister);
        bundle.putString(INVITATION_PHONE_FLAG, invitation_phone);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getArguments() is used without a null check, so the fragment must be built by a factory.
        // A missing key gives null for strings, 0 for verifyType and false for hasRegister.
        phone = getArguments().getString(PHONE_FLAG);
        verifyType = getArguments().getInt(VERIFY_TYPE_FLAG);
        hasRegister = getArguments().getBoolean(HAS_REGISTER_FLAG);
        invitation_code = getArguments().getString(INVITATION_CODE_FLAG);
        invitation_phone = getArguments().getString(INVITATION_PHONE_FLAG);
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
        mDialog = new CustomProgressDialog(mActivity).create();
        mTvReceivePhoneHint.setText("验证码发送到手机：" + phone);
        // The countdown starts as soon as the screen is shown, so the resend control stays
        // disabled for the first 60 seconds.
        countDown();

        if (!StringUtils.isEmpty(invitation_phone)) {
            RetrofitFactory.getService(LoginApi.class).postInvitationCode(phone, invitation_phone)
                    .compose(RxSchedulers.compose(this))
                    .subscribe(new Consumer<Response<invitationInfo>>() {
                        @Override
                        public void accept(Response<invitationInfo> invitationInfoResponse) throws Exception {
                            // On success the server's code overwrites invitation_code. On failure
                            // only a toast appears, and the previous value (null when built by
                            // getInstance2) is kept.
                            if (StatusUtils.isSuccess(invitationInfoResponse.code())) {
                                invitationInfo body = invitationInfoResponse.body();
                                String code = body.getCode();
                                invitation_code = code;
                                Logger.e("获取邀请码：" + invitation_code);
                            } else {
                                ToastUtils.toastCenter("初始化失效");
                            }
                        }
                    });
        }

    }

    // 60-second resend countdown; the resend button is disabled until it completes
    public void countDown() {
        // intervalRange(0, 61, 0, 1s) emits 0 through 60, one per second, with the first at once,
        // and completes after the last. bindToLifecycle stops the stream when the fragment's
        // lifecycle ends.
        Flowable.intervalRange(0L, 60L + 1L, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // The view fields are nulled when the binding is cleared, and this check
                        // stops ticks from touching views that are gone.
                        if (mTvGetVerifyCode != null) {
                            mTvGetVerifyCode.setEnabled(false);
                            mTvGetVerifyCode.setTextColor(ContextCompat.getColor(mActivity, R.color.c8c8c8));
                            // At aLong 0 the label reads "60s", and at 60 it reads "0s", just
                            // before doOnComplete turns it back into the resend prompt.
                            mTvGetVerifyCode.setText(60 - aLong + "s");
                        }
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (mTvGetVerifyCode != null) {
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
        switch (v.getId()) {
            case R.id.bt_next:
                // Connectivity is checked before the dialog is shown, so offline taps only show
                // the network hint, which hideError then handles.
                if (NetworkUtils.isConnectedAndAvailable(mActivity)) {
                    mDialog.show();
                    mTvErrorHint.setVisibility(View.INVISIBLE);
                    // The code is trimmed here, but the watcher enables the button on the
                    // untrimmed length of 4.
                    String verifyCode = mEtVerifyCode.getText().toString().trim();
                    if (verifyType == VERIFY_TEL) {
                        Logger.e("短信登录");
                        Logger.e("phone:" + phone + " invitation_code:" + invitation_code);
                        mPresenter.smsLogin(phone, verifyCode, invitation_code);
                    } else if (verifyType == VERIFY_WX) {
                        Logger.e("微信登录");
                        // The WeChat path also sends the ids held by App, along with the phone,
                        // the code and the invitation code.
                        mPresenter.snsLogin(App.getUnintId(), phone, verifyCode, invitation_code, App.getWxOpenId());
                    }
                } else {
                    mTvErrorHint.setVisibility(View.VISIBLE);
                    mTvErrorHint.setText("网络未连接");
                    hideError(mTvErrorHint, 2);
                }

                break;
            case R.id.iv_finish:
                back();
                break;
            case R.id.tv_get_verify_code:
                // Unlike the next-button path, the offline hint is not passed to hideError here.
                // It stays until the user edits the code field, which hides it, or taps again.
                if (NetworkUtils.isConnectedAndAvailable(mActivity)) {
                    mTvErrorHint.setVisibility(View.INVISIBLE);
                    mPresenter.repeatSendVerifyCode(phone);
                } else {
                    mTvErrorHint.setVisibility(View.VISIBLE);
                    mTvErrorHint.setText("网络未连接");
                }

                break;
        }
    }


    //微信登录
    @Override
    public void snsResult(int code, Login login, ResponseBody errorBody) {
        // The dialog is cancelled before any branch, so success and every failure path both
        // dismiss it.
        mDialog.cancel();
        Logger.e("snsResult code：" + code);
        if (StatusUtils.isSuccess(code)) {
            User.initLoginDatas(login);
            // Only this WeChat path stores the phone under USER_LOGIN_PHONE; the SMS callbacks do
            // not.
            SPUtils.putString("USER_LOGIN_PHONE", phone);
            if (hasRegister) {
                AppUtils.putAndroidVersion(mActivity);
                ToastUtils.toastCenter("登录成功");
                mActivity.finish();
                startActivity(new Intent(mActivity, HomeActivity.class));
            }
        } else {
            mTvErrorHint.setVisibility(View.VISIBLE);
            if (errorBody != null) {
                try {
                    // The error body is read as a string and parsed into ErrorBeanInfo, and the
                    // extended code picks the message; for example, 400101 shows the wrong-code
                    // text. A body can be read only once, so it is not read again here.
                    ErrorBeanInfo errorInfo = JSON.parseObject(errorBody.string(), ErrorBeanInfo.class);
                    Logger.e("login.getError() no null:" + errorInfo.getError().getCode());
                    int extCode = errorInfo.getError().getExtended().getCode();
                    switch (extCode) {
                        case 400101:
                            mTvErrorHint.setText("验证码错误");
                            break;
                        case 400102:
                            mTvErrorHint.setText("微信ID不合法");
                            break;
                        case 403101:
                            mTvErrorHint.setText("验证码频繁请求");
                            break;
                        case 409101:
                            mTvErrorHint.setText("用户名被占用");
                            break;
                        case 409102:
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
            hideError(mTvErrorHint, 2);
        }
    }

    @Override
    public void sendResult(int code) {
        // A successful resend restarts the countdown, which disables the resend control for
        // another 60 seconds.
        if (StatusUtils.isSuccess(code)) {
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


    //短信登录
    @Override
    public void loginResult(int code, Login login) {
        // This overload maps the plain HTTP status to a message (400 wrong code, 403 too frequent,
        // 409 phone already used as a username), with a generic message for anything else.
        mDialog.cancel();
        Logger.e(" loginResult code:" + code);
        if (StatusUtils.isSuccess(code)) {
            User.initLoginDatas(login);
            ToastUtils.toastCenter("登录成功");
            if (hasRegister) {
                AppUtils.putAndroidVersion(mActivity);
                mActivity.finish();
                startActivity(new Intent(mActivity, HomeActivity.class));
            }
        } else {
            mTvErrorHint.setVisibility(View.VISIBLE);
            switch (code) {
                case 400:
                    mTvErrorHint.setText("验证码错误");
                    break;
                case 403:
                    mTvErrorHint.setText("验证码发送频繁");
                    break;
                case 409://用户名被占用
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
    public void loginResult(int code, Login login, ResponseBody error) {
        mDialog.cancel();
        Logger.e(" loginResult code:" + code);
        if (StatusUtils.isSuccess(code)) {
            User.initLoginDatas(login);
            ToastUtils.toastCenter("登录成功");
            if (hasRegister) {
                AppUtils.putAndroidVersion(mActivity);
                mActivity.finish();
                startActivity(new Intent(mActivity, HomeActivity.class));
            }
        } else {
            mTvErrorHint.setVisibility(View.VISIBLE);
            switch (code) {
                case 400:
                    try {
                        Logger.e("error:" + error.string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mTvErrorHint.setText("验证码错误");
                    break;
                case 403:
                    mTvErrorHint.setText("验证码发送频繁");
                    break;
                case 409://用户名被占用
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
     * Each edit clears the error hint and enables next only at exactly four characters: "123" and
     * "12345" leave it disabled, and "1234" enables it.
     */
    private class MyTextChangeListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mTvErrorHint.setVisibility(View.INVISIBLE);
            mBtNext.setEnabled(s.length() == 4);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }


    @Override
    protected int getLayoutId() {
        // The ids in this layout must match the ones the binding class looks up, or binding fails.
        return R.layout.frag_verif_code_v2;
    }
}
