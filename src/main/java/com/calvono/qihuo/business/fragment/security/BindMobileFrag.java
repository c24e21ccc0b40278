/*
 * Lets the user bind a new mobile number in two steps: a validated phone number is sent to the SMS
 * endpoint, then the phone and the typed code are posted with the app's API key to the bind
 * endpoint. A successful SMS send records an end time and starts a countdown that disables the
 * send button and shows the seconds left. The end time is kept in a field apart from the timer, so
 * the lifecycle callbacks can cancel the timer and onResume can build a new one for the time that
 * remains. A successful bind sets the app's bound-mobile flag and leaves the screen.
 */
package com.calvono.qihuo.business.fragment.security;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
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
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.common.utils.RegexUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.common.utils.ToastUtils;
import com.calvono.qihuo.helper.RetrofitHelper;
import com.calvono.qihuo.helper.ViewHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BindMobileFrag extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.iv_left_back)
    AppCompatImageView mIvLeftBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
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
    @BindView(R.id.bt_ok)
    AppCompatButton mBtOk;

    /**
     * Holds only the most recently started countdown. The lifecycle callbacks below cancel this
     * one and onResume starts it again for the time left. Null until the first successful SMS
     * send.
     */
    private CountDownTimer mTimer;

    /**
     * Elapsed-realtime moment at which the current countdown ends.
     */
    private long mCountDownEnd;

    public int countDown60s = 60;

    /**
     * Builds the fragment with an empty argument bundle; nothing in this class reads arguments
     * back.
     */
    public static BindMobileFrag getInstance() {
        BindMobileFrag frag = new BindMobileFrag();
        Bundle args = new Bundle();
        frag.setArguments(args);
        return frag;
    }

    @Override
    protected void initDatasBeforeViews() {

    }

    @Override
    protected void initDatasAfterViews() {
        mTvTitle.setText("修改绑定手机");
    }

    /**
     * Only the back icon, the send-code text and the OK button get click handlers; the other bound
     * views get none here.
     */
    @Override
    protected void initListeners() {
        mIvLeftBack.setOnClickListener(this);
        mTvSendVerificationCode.setOnClickListener(this);
        mBtOk.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_bind_mobile;
    }

    @Override
    public void onResume() {
        super.onResume();
        // mTimer is set only after a successful SMS send, so resuming before any send does
        // nothing. Otherwise a new timer is built from mCountDownEnd: a send at elapsed time 1 000
        // 000 ms ends at 1 060 000, and resuming at 1 030 000 restarts with 30 000 ms left. If the
        // end has already passed, the duration is zero or negative and CountDownTimer calls
        // onFinish at once, which enables the button again.
        if (mTimer != null) {
            countDown();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling only stops the ticks; the end time stays in mCountDownEnd, so onResume can
        // continue from it.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mTimer != null) {
            mTimer.cancel();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown together with the view, so no further ticks try to update the
        // button.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }


    @Override
    public void onClick(View view) {
        // Dispatches by view id; a click from any other view is ignored.
        switch (view.getId()) {
            case R.id.iv_left_back:
                back();
                break;
            case R.id.tv_send_verification_code:
                sendCode();
                break;

            case R.id.bt_ok:
                bindMobile();
                break;
        }
    }


    /**
     * Checks the trimmed phone with RegexUtils.isMobileSimple before any request; a failing number
     * only shows a toast and nothing is sent.
     */
    private void sendCode() {
        String phone = mEtPhone.getText().toString().trim();
        if (!RegexUtils.isMobileSimple(phone)) {
            ViewHelper.getInstance().toastCenter(mActivity, "手机号不正确");
        } else {
            RetrofitHelper.getSingleton().getRetrofit().create(SecurityService.class)
                    .sendSMS(phone)
                    .enqueue(new Callback<Void>() {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                            if (StatusUtils.isSuccess(response.code())) {
                                ViewHelper.getInstance().toastCenter(mActivity, "验证码发送成功");
                                // The end time has to be stored before countDown runs, because
                                // countDown derives its duration from it; 60 * 1000 gives a 60 000
                                // ms window.
                                mCountDownEnd = SystemClock.elapsedRealtime() + 60 * 1000;
                                countDown();
                            } else {
                                ViewHelper.getInstance().toastCenter(mActivity, "验证码发送失败");

                            }
                        }

                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {
                            // On a transport failure the message is logged, the call is cancelled
                            // and a failure toast is shown; no countdown starts, so the user can
                            // send again at once.
                            Logger.e(t.getMessage());
                            call.cancel();
                            ViewHelper.getInstance().toastCenter(mActivity, "验证码发送失败");
                        }
                    });
        }
    }

    /**
     * Each call replaces mTimer with a newly started timer, which is the one the lifecycle methods
     * later cancel.
     */
    private void countDown() {
        // Runs until mCountDownEnd, ticking every 1 000 ms. Integer division truncates, so 59 999 ms
        // left shows as "还剩59秒".
        mTimer = new CountDownTimer(mCountDownEnd - SystemClock.elapsedRealtime(), 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // The null check skips the update once the binding's unbind has cleared the field.
                if (mTvSendVerificationCode != null) {
                    mTvSendVerificationCode.setEnabled(false);
                    mTvSendVerificationCode.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.white));
                    mTvSendVerificationCode.setTextColor(ContextCompat.getColor(mActivity, R.color.grey));
                    mTvSendVerificationCode.setText("还剩" + millisUntilFinished / 1000 + "秒");
                }
            }

            @Override
            public void onFinish() {
                // When time runs out the button is enabled again and relabelled for a resend.
                if (mTvSendVerificationCode != null) {
                    mTvSendVerificationCode.setEnabled(true);
                    mTvSendVerificationCode.setText("重新发送");
                    mTvSendVerificationCode.setTextColor(ContextCompat.getColor(mActivity, R.color.main_color));
                }
            }
        }.start();
    }

    /**
     * Checks run in order: phone format, then an empty code; only when both pass is the bind
     * request made with App.getOwnApiKey(), the phone and the code.
     */
    private void bindMobile() {
        final String phone = mEtPhone.getText().toString().trim();
        final String code = mEtVerificationCode.getText().toString().trim();


        if (!RegexUtils.isMobileSimple(phone)) {
            ViewHelper.getInstance().toastCenter(mActivity, "手机号错误");
        } else if (code.equals("")) {
            ViewHelper.getInstance().toastCenter(mActivity, "验证码不能为空");
        } else {
            RetrofitFactory.getService(SecurityService.class)
                    .bindMobile(App.getOwnApiKey(), phone, code)
                    .compose(RxSchedulers.compose(this))
                    .subscribe(new BaseObserver<Void>() {
                        @Override
                        public void onHandleResponse(int code, Void body) {
                            // 200, 201 and 204 count as success; 400 reports a wrong code and 403
                            // a phone already bound to another account. Any other code matches no
                            // case and nothing happens here.
                            switch (code) {
                                case 200:
                                case 201:
                                case 204:
                                    // The flag is set before back(), so it is already recorded
                                    // when the screen is left.
                                    App.setBoundMobile(true);
                                    ViewHelper.getInstance().toastCenter(mActivity, "绑定成功");
                                    back();
                                    break;
                                case 400:
                                    ViewHelper.getInstance().toastCenter(mActivity, "验证码错误");
                                    break;
                                case 403:
                                    ToastUtils.toastCenter("手机号已绑定其他账号");
                                    break;
                            }
                        }
                    });
        }
    }
}
