/*
 * Lets the user reset a forgotten password: a validated phone number is sent to the SMS endpoint,
 * then the phone, new password and code are posted to the find-password endpoint. Input errors are
 * shown on the fields themselves with setError and cleared when a field loses focus. A successful
 * SMS send starts a fixed 60 second countdown on the send button; this timer is not paused or
 * rebuilt across lifecycle changes and is cancelled only when the view is destroyed. Both requests
 * go through the mSecurityService field.
 */
package com.calvono.qihuo.business.fragment.security;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.orhanobut.logger.Logger;
import com.telmeren.base.controllers.BaseFragment;
import com.telmeren.weight.CanCleanAllEditText;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.service.security.SecurityService;
import com.calvono.qihuo.common.utils.RegexUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.common.utils.ToastUtils;
import com.calvono.qihuo.helper.RetrofitHelper;
import com.calvono.qihuo.helper.ViewHelper;
import com.calvono.qihuo.widget.PasswordEditText;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgetPasswdFragV2 extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener {
    @BindView(R.id.iv_left_back)
    AppCompatImageView mIvLeftBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_right_2)
    AppCompatImageView mIvRight2;
    @BindView(R.id.iv_right_1)
    AppCompatImageView mIvRight1;
    @BindView(R.id.tv_right_1)
    TextView mTvRight1;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.et_phone)
    CanCleanAllEditText mEtPhone;
    @BindView(R.id.et_verification_code)
    CanCleanAllEditText mEtVerificationCode;
    @BindView(R.id.tv_send_verification_code)
    TextView mTvSendVerificationCode;
    @BindView(R.id.et_new_password)
    PasswordEditText mEtNewPassword;
    @BindView(R.id.bt_ok)
    AppCompatButton mBtOk;

    /**
     * Created on demand by updatePassword when still null; sendVerificationCode always creates a
     * new one and stores it here, and updatePassword then reuses it.
     */
    private SecurityService mSecurityService;

    /**
     * Holds the most recently started countdown so onDestroyView can cancel it; null until the
     * first successful send.
     */
    private CountDownTimer timer;

    public static ForgetPasswdFragV2 getInstance() {
        ForgetPasswdFragV2 frag = new ForgetPasswdFragV2();
        Bundle args = new Bundle();
        frag.setArguments(args);
        return frag;
    }

    @Override
    protected void initDatasBeforeViews() {

    }

    @Override
    protected void initDatasAfterViews() {
        mTvTitle.setText("忘记密码");
    }

    /**
     * The three input fields get focus listeners so their errors can be cleared in onFocusChange;
     * the back icon, send-code text and OK button get click listeners.
     */
    @Override
    protected void initListeners() {
        mIvLeftBack.setOnClickListener(this);
        mBtOk.setOnClickListener(this);
        mEtPhone.setOnFocusChangeListener(this);
        mTvSendVerificationCode.setOnClickListener(this);
        mEtVerificationCode.setOnFocusChangeListener(this);
        mEtNewPassword.setOnFocusChangeListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_forget_passwd;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the countdown together with the view, so no further ticks try to update the
        // button.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left_back:
                back();
                break;
            case R.id.tv_send_verification_code:
                sendVerificationCode();
                break;
            case R.id.bt_ok:
                updatePassword();
                break;
        }
    }

    /**
     * Validation stops at the first failing rule: phone format, phone equal to
     * App.getProfileMobile(), non-empty code, then a trimmed password of at least six characters.
     * For example "  abcde " trims to five characters and is rejected, while "abcdef" passes. A
     * phone that differs from the profile mobile is reported on the code field.
     */
    private void updatePassword() {
        String phone = mEtPhone.getText().toString().trim();
        String code = mEtVerificationCode.getText().toString().trim();
        String password = mEtNewPassword.getText().toString().trim();

        if (!RegexUtils.isMobileSimple(phone)) {
            mEtPhone.setError("手机号错误");
        } else if (!App.getProfileMobile().equals(phone)) {
            mEtVerificationCode.setError("请先绑定手机");
        } else if (code.equals("")) {
            mEtVerificationCode.setError("验证码不能为空");
        } else if (password.length() < 6) {
            mEtNewPassword.setError("新密码不能小于6位");
        } else {
            // Reuses the service if a code was already sent from this screen.
            if (mSecurityService == null) {
                mSecurityService = RetrofitHelper.getSingleton().getRetrofit().create(SecurityService.class);
            }
            mSecurityService.findPassword(phone, password, code)
                    .enqueue(new Callback<Void>() {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                            // Only a success status shows a toast and closes the screen. Any other
                            // status and a failure show an error toast.
                            if (StatusUtils.isSuccess(response.code())) {
                                ViewHelper.getInstance().toastCenter(mActivity, "修改成功");
                                back();
                            } else {
                                ViewHelper.getInstance().toastCenter(mActivity, "修改失败");
                            }
                            // The call is cancelled after the response has been handled, whichever
                            // branch ran.
                            call.cancel();
                        }

                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {
                            Logger.e(t.getMessage());
                            ViewHelper.getInstance().toastCenter(mActivity, "服务请求失败");
                            call.cancel();
                        }
                    });
        }
    }



    /**
     * Only a phone that passes isMobileSimple leads to a request; otherwise the error is set on
     * the phone field and nothing is sent.
     */
    private void sendVerificationCode() {
        String phone = mEtPhone.getText().toString().trim();
        if (!RegexUtils.isMobileSimple(phone)) {
            mEtPhone.setError("手机号错误");
        } else {
            mSecurityService = RetrofitHelper.getSingleton().getRetrofit().create(SecurityService.class);
            mSecurityService.sendSMS(phone)
                    .enqueue(new Callback<Void>() {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                            // A success status shows a toast and starts a new countdown; any other
                            // status shows a failure toast and starts no countdown.
                            if (StatusUtils.isSuccess(response.code())) {
                                ToastUtils.toastCenter("发送成功");
                                countDown();
                            } else {
                                ViewHelper.getInstance().toastCenter(mActivity, "发送失败");

                            }
                            call.cancel();
                        }

                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {
                            Logger.e(t.getMessage());
                            ViewHelper.getInstance().toastCenter(mActivity, "服务请求失败");
                            call.cancel();
                        }
                    });
        }
    }


    private void countDown() {
        // Always counts a full 60 000 ms from now, one tick per 1 000 ms; integer division
        // truncates the seconds shown, so 59 999 ms left shows as 59.
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Skips the update once the binding's unbind has cleared the field.
                if (mTvSendVerificationCode != null) {
                    mTvSendVerificationCode.setEnabled(false);
                    mTvSendVerificationCode.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.white));
                    mTvSendVerificationCode.setTextColor(ContextCompat.getColor(mActivity, R.color.grey));
                    mTvSendVerificationCode.setText("还剩" + millisUntilFinished / 1000 + "秒");
                }
            }

            @Override
            public void onFinish() {
                if (mTvSendVerificationCode != null) {
                    mTvSendVerificationCode.setEnabled(true);
                    mTvSendVerificationCode.setText("重新发送");
                    mTvSendVerificationCode.setTextColor(ContextCompat.getColor(mActivity, R.color.main_color));
                }
            }
        }.start();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Errors are cleared only when a field loses focus; gaining focus leaves them in place.
        // The null checks cover focus changes after unbind has cleared the fields.
        if (!hasFocus) {
            switch (view.getId()) {
                case R.id.et_phone:
                    if (mEtPhone != null) {
                        mEtPhone.setError(null);
                    }

                    break;
                case R.id.et_verification_code:
                    if (mEtVerificationCode != null) {
                        mEtVerificationCode.setError(null);
                    }
                    break;
                case R.id.et_new_password:
                    if (mEtNewPassword != null) {
                        mEtNewPassword.setError(null);
                    }
                    break;
            }
        }
    }
}
