/*
 * Runs the screen where the user enters the code sent to their phone and then logs in. onAttach
 * reads the phone, login type, registration flag and invitation data from the arguments.
 * initDatasAfterViews shows the phone and starts the resend countdown, and can fetch an invitation
 * code from the inviter's phone. The next button calls the presenter's smsLogin or snsLogin,
 * depending on verifyType. The presenter answers through snsResult, sendResult or loginResult,
 * which cancel the progress dialog and then either save the login and move on, or turn an error
 * code into hint text.
 */
package com.calvono.qihuo.business.login.v7.view.frag;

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
import com.calvono.qihuo.business.login.v7.presenter.CodeVerifyPresenter;
import com.calvono.qihuo.business.login.v7.view.VerifyCodeView;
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
 * Serves both as the view the presenter reports back to and as the click handler for the close
 * icon, the resend label and the next button.
 */
public class VerifyCodeFrag
        extends BaseMVPFragment<VerifyCodeView, CodeVerifyPresenter>
        implements VerifyCodeView, View.OnClickListener {

    //微信登陆
    public static final int VERIFY_WX = 1;
    //手机登陆
    public static final int VERIFY_TEL = 2;

    /**
     * Bundle keys; VERIFY_TYPE_FLAG and both invitation keys are public, while the phone and
     * registration keys are only used inside this class.
     */
    public static final String VERIFY_TYPE_FLAG = "verify_type_flag";
    private static final String PHONE_FLAG = "phone_flag";
    private static final String HAS_REGISTER_FLAG = "has_register_flag";

    public static final String INVITATION_CODE_FLAG = "invitation_code_flag";
    public static final String INVITATION_PHONE_FLAG = "INVITATION_PHONE_FLAG";

    /**
     * Built in initDatasAfterViews; it is shown when a login is sent and cancelled at the start of
     * snsResult and both loginResult methods.
     */
    private Dialog mDialog;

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
     * Copied from the arguments in onAttach; invitation_code may later be replaced by the fetched
     * value and is passed unchanged, possibly null, to both login calls.
     */
    private int verifyType;
    private String phone;
    private boolean hasRegister;
    private String invitation_code;
    private String invitation_phone;


    /**
     * Sets only phone, type and registration flag, so both invitation keys are absent and onAttach
     * reads them as null.
     */
    public static VerifyCodeFrag getInstance(final int verifyType,
                                             boolean hasRegister,
                                             String phone
    ) {
        VerifyCodeFrag frag = new VerifyCodeFrag();
        Bundle bundle = new Bundle();
        bundle.putString(PHONE_FLAG, phone);
        bundle.putInt(VERIFY_TYPE_FLAG, verifyType);
        bundle.putBoolean(HAS_REGISTER_FLAG, hasRegister);
        frag.setArguments(bundle);
        return frag;
    }

    /**
     * Same as the three-argument factory plus a ready invitation code, which goes straight into
     * the login call.
     */
    public static VerifyCodeFrag getInstance(final int verifyType,
                                             boolean hasRegister,
                                             String phone,
                                             String invitation_code) {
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
     * Takes the inviter's phone instead of a code; a non-empty value makes initDatasAfterViews ask
     * the server for the matching invitation code.
     */
    public static VerifyCodeFrag getInstance2(final int verifyType,
                                              boolean hasRegister,
                                              String phone,
                                              String invitation_phone) {
        VerifyCodeFrag frag = new VerifyCodeFrag();
        Bundle bundle = new Bundle();
        bundle.putString(PHONE_FLAG, phone);
        bundle.putInt(VERIFY_TYPE_FLAG, verifyType);
        bundle.putBoolean(HAS_REGISTER_FLAG, hasRegister);
        bundle.putString(INVITATION_PHONE_FLAG, invitation_phone);
        frag.setArguments(bundle);
        return frag;
    }

    /**
     * The same white status bar call is repeated here, on hide/show and on resume, so it is
     * applied again whenever the fragment comes back into view.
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

    @Override
    protected int getLayoutId() {
        return R.layout.frag_verif_code_v2;
    }

    /**
     * Bundle returns null for an absent string key, false for a missing flag and 0 for a missing
     * type, and 0 matches neither VERIFY_WX nor VERIFY_TEL.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
        // Created here because onClick and the result callbacks all use it.
        mDialog = new CustomProgressDialog(mActivity).create();

        mTvReceivePhoneHint.setText("验证码发送到手机：" + phone);

        // The code counts as just sent when the screen opens, so the resend label starts disabled.
        countDown();

        // Happens only when the fragment was built with getInstance2. A success status with a body
        // replaces invitation_code, a failing status only shows a toast, and an error is only
        // logged, leaving the field as it was.
        if (!StringUtils.isEmpty(invitation_phone)) {
            //用邀请人手机号获取邀请码
            RetrofitFactory.getService(LoginApi.class)
                    .postInvitationCode(phone, invitation_phone)
                    .compose(RxSchedulers.compose(this))
                    .subscribe(new Consumer<Response<invitationInfo>>() {
                        @Override
                        public void accept(Response<invitationInfo> response) throws Exception {
                            if (StatusUtils.isSuccess(response.code())) {
                                invitationInfo info = response.body();
                                if (info != null) {
                                    invitation_code = info.getCode();
                                }
                                Logger.e("获取邀请码：" + invitation_code);
                            } else {
                                ToastUtils.toastCenter("初始化失效");
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Logger.e("获取邀请码失败：" + throwable);
                        }
                    });
        }
    }

    /**
     * Disables the resend label for the countdown and enables it afterwards; it runs when the
     * screen opens and again after each successful resend.
     */
    public void countDown() {

        // intervalRange(0, 61, 0, 1, SECONDS) emits 0 to 60 once a second, starting at once, so
        // the label reads 60s, 59s and so on down to 0s. After 60 the stream completes and
        // doOnComplete restores the label. Updates run on the main thread, and bindToLifecycle
        // ties the subscription to the fragment.
        Flowable.intervalRange(0, 61, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // The binding's unbind sets the view fields to null, so ticks that arrive
                        // after that are skipped.
                        if (mTvGetVerifyCode != null) {
                            mTvGetVerifyCode.setEnabled(false);
                            mTvGetVerifyCode.setTextColor(ContextCompat.getColor(mActivity, R.color.c8c8c8));
                            mTvGetVerifyCode.setText((60 - aLong) + "s");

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

        // The listener hides the error text and enables next only while the field holds exactly
        // four characters.
        mEtVerifyCode.addTextChangedListener(new MyTextChangeListener());
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_finish:
                back();
                break;
            case R.id.tv_get_verify_code:
                // With no connection, no resend request is sent and the error line stays visible.
                if (NetworkUtils.isConnectedAndAvailable(mActivity)) {
                    mTvErrorHint.setVisibility(View.INVISIBLE);
                    //重新获取验证码
                    mPresenter.repeatSendVerifyCode(phone);
                } else {
                    mTvErrorHint.setVisibility(View.VISIBLE);
                    mTvErrorHint.setText("网络未连接");
                }
                break;
            case R.id.bt_next:
                if (NetworkUtils.isConnectedAndAvailable(mActivity)) {
                    // Shown before the presenter call and kept up until a result callback cancels
                    // it.
                    mDialog.show();
                    mTvErrorHint.setVisibility(View.INVISIBLE);

                    String code = mEtVerifyCode.getText().toString().trim();//验证码
                    // VERIFY_TEL sends phone, code and invitation code; VERIFY_WX also sends
                    // App.getUnintId() and App.getWxOpenId().
                    if (verifyType == VERIFY_TEL) {//短信登录
                        Logger.e("短信登录");

                        Logger.e("phone:" + phone + " invitation_code:" + invitation_code);

                        mPresenter.smsLogin(phone, code, invitation_code);
                    } else if (verifyType == VERIFY_WX) {//微信登录
                        Logger.e("微信登录");

                        mPresenter.snsLogin(App.getUnintId(),
                                phone,
                                code,
                                invitation_code,
                                App.getWxOpenId());
                    }
                } else {
                    mTvErrorHint.setVisibility(View.VISIBLE);
                    mTvErrorHint.setText("网络未连接");
                    hideError(mTvErrorHint, 2);
                }


                break;
        }
    }

    /**
     * Result of snsLogin. On success it stores the login data and saves the phone under
     * USER_LOGIN_PHONE. Only when hasRegister is true does it also record the version, finish the
     * host activity and open HomeActivity; otherwise the screen stays as it is.
     */
    @Override
    public void snsResult(int code, Login login, ResponseBody body) {
        mDialog.cancel();

        Logger.e("snsResult code：" + code);

        if (StatusUtils.isSuccess(code)) {
            User.initLoginDatas(login);
            Logger.e("user-phone:" + phone);
            SPUtils.putString("USER_LOGIN_PHONE", phone);
            if (hasRegister) {
                AppUtils.putAndroidVersion(mActivity);
                //跳转到主页面
                ToastUtils.toastCenter("登录成功");
                mActivity.finish();
                startActivity(new Intent(mActivity, HomeActivity.class));
            }

        } else {
            //失败
            mTvErrorHint.setVisibility(View.VISIBLE);

            // fastjson parses the error body, and its extended code picks the message; for
            // example, 409102 says the phone is bound to another account. A body that can't be
            // read, or that lacks error or extended, throws inside the try and falls back to the
            // general failure text.
            if (body != null) {
                try {
                    ErrorBeanInfo login1 = JSON.parseObject(body.string(), ErrorBeanInfo.class);
                    Logger.e("login.getError() no null:" + login1.getError().getCode());
                    switch (login1.getError().getExtended().getCode()) {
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
                            //其他
                            mTvErrorHint.setText("验证失败");
                            break;
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    mTvErrorHint.setText("验证失败");
                }
            } else {
                Logger.e("login.getError()  null");
                //其他
                mTvErrorHint.setText("验证失败");
            }
            hideError(mTvErrorHint, 2);
        }
    }

    /**
     * Result of repeatSendVerifyCode: success restarts the countdown, status 403 gets a specific
     * too-frequent message, and any other failure gets a general one.
     */
    @Override
    public void sendResult(int code) {
        if (StatusUtils.isSuccess(code)) {
            ToastUtils.toastCenter("发送验证码成功");
            countDown();
        } else {
            mTvErrorHint.setVisibility(View.VISIBLE);
            if (code == 403) {
                mTvErrorHint.setText("验证码发送频繁，请稍等再发送");
            } else {
                mTvErrorHint.setText("验证码发送失败");
            }
            hideError(mTvErrorHint, 2);
        }
    }

    /**
     * Unlike the other success paths, this one saves the phone under USER_BOUND_MOBILE and shows
     * the toast before checking hasRegister. It also skips opening HomeActivity when App.change is
     * true.
     */
    @Override
    public void loginResult(int code, Login login) {
        mDialog.cancel();
        Logger.e(" loginResult code:" + code);

        if (StatusUtils.isSuccess(code)) {
            User.initLoginDatas(login);
            SPUtils.putString("USER_BOUND_MOBILE", phone);
            ToastUtils.toastCenter("登录成功");
            if (hasRegister) {
                AppUtils.putAndroidVersion(mActivity);
                mActivity.finish();
                if (!App.change) {
                    startActivity(new Intent(mActivity, HomeActivity.class));
                }
            }
        } else {
            mTvErrorHint.setVisibility(View.VISIBLE);
            // The plain HTTP status picks the message: 400 wrong code, 409 phone already used as a
            // user name, 403 too frequent, and anything else a general failure.
            switch (code) {
                case 400:
                    mTvErrorHint.setText("验证码错误");
                    break;
                case 409:
                    mTvErrorHint.setText("该手机号作为用户名已存在");
                    break;
                case 403:
                    mTvErrorHint.setText("验证码发送频繁");
                    break;
                default:
                    //其他
                    mTvErrorHint.setText("服务发送失败，无法登录");
                    break;
            }
            hideError(mTvErrorHint, 2);
        }
    }

    /**
     * Its success path matches snsResult except that the toast always comes first; on failure it
     * maps the HTTP status, not a body code, to the message.
     */
    @Override
    public void loginResult(int code, Login login, ResponseBody body) {
        mDialog.cancel();
        Logger.e(" loginResult code:" + code);

        if (StatusUtils.isSuccess(code)) {
            User.initLoginDatas(login);
            ToastUtils.toastCenter("登录成功");
            SPUtils.putString("USER_LOGIN_PHONE", phone);
            if (hasRegister) {
                //跳转到主页面
                AppUtils.putAndroidVersion(mActivity);
                mActivity.finish();
                startActivity(new Intent(mActivity, HomeActivity.class));
            }

        } else {
            mTvErrorHint.setVisibility(View.VISIBLE);
            switch (code) {
                case 400:
                    // Only for 400 is the body logged; ResponseBody.string() consumes the stream,
                    // so it can't be read a second time.
                    if (body != null) {
                        try {
                            Logger.e("error:" + body.string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                    mTvErrorHint.setText("验证码错误");
                    break;
                case 409:
                    mTvErrorHint.setText("该手机号作为用户名已存在");
                    break;
                case 403:
                    mTvErrorHint.setText("验证码发送频繁");
                    break;
                default:
                    //其他
                    mTvErrorHint.setText("服务发送失败，无法登录");
                    break;
            }
            hideError(mTvErrorHint, 2);
        }
    }

    /**
     * Watches the code field; only onTextChanged does anything.
     */
    private class MyTextChangeListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            mTvErrorHint.setVisibility(View.INVISIBLE);
            // For example, three characters keep next disabled, a fourth enables it and a fifth
            // disables it again.
            mBtNext.setEnabled(charSequence.length() == 4);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }
}
