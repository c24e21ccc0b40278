/*
 * Runs the SMS verification-code screen: it reads a phone number and a mode from the fragment
 * arguments, shows the number, and starts a 60-second countdown that keeps the resend link
 * disabled. Digits come from the on-screen XNumberKeyboardView into the PswText entry. When the
 * entry reports it is complete and the phone passes a simple mobile check, a progress dialog opens
 * and the request matching the mode is sent. A successful login stores the login data and a
 * profile flag and then finishes the host activity. The timer is shared by countDown, the resend
 * path and onDestroyView.
 */
package com.calvono.qihuo.business.fragment.login;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.orhanobut.logger.Logger;
import com.xnumberkeyboard.android.XNumberKeyboardView;
import com.telmeren.base.controllers.BaseFragment;
import com.telmeren.model.User;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.business.service.security.SecurityService;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.common.utils.AppUtils;
import com.calvono.qihuo.common.utils.KeyboardUtils;
import com.calvono.qihuo.common.utils.NetworkUtils;
import com.calvono.qihuo.common.utils.RegexUtils;
import com.calvono.qihuo.common.utils.SPUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.dto.security.Login;
import com.calvono.qihuo.helper.RetrofitHelper;
import com.calvono.qihuo.helper.TimeHelper;
import com.calvono.qihuo.helper.ViewHelper;
import com.calvono.qihuo.widget.CustomProgressDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rokudol.com.pswtext.PswText;

/**
 * 验证码fragment
 */
public class VerifCodeFragV2 extends BaseFragment implements View.OnClickListener {

    /**
     * These view fields are assigned by VerifCodeFragV2_ViewBinding and set back to null when it
     * unbinds, which is why the timer callbacks check mTvAgainSend for null.
     */
    @BindView(R.id.iv_top)
    ImageView mIvTop;
    @BindView(R.id.tv_bind)
    TextView mTvBind;
    @BindView(R.id.psw_text)
    PswText mPswText;
    @BindView(R.id.tv_tel)
    TextView mTvTel;
    @BindView(R.id.iv_close)
    ImageView mIvClose;
    @BindView(R.id.tv_again_send)
    TextView mTvAgainSend;
    @BindView(R.id.ll_tel)
    LinearLayout mLlTel;
    @BindView(R.id.view_keyboard)
    XNumberKeyboardView mViewKeyboard;
    /**
     * Used as the displayed number, as a login parameter and as the resend target, and it must
     * pass RegexUtils.isMobileSimple before any request is made.
     */
    private String mPhone;
    /**
     * Each countDown call replaces this reference. Resend is only enabled after onFinish, so the
     * timer being replaced has already finished.
     */
    private CountDownTimer timer;
    /**
     * A new dialog is created for each completed entry and cancelled when a login response
     * arrives.
     */
    private Dialog dialog;
    /**
     * Holds one of the VERIFY_* values and selects which request follows a completed code entry.
     */
    private int whichOne;
    public static final String MOBILE_FLAG = "MOBILE_FLAG";
    public static final String WHICH_ONE_FLAG = "WHICH_ONE_FLAG";
    public static final int VERIFY_WX = 1;
    public static final int VERIFY_TEL = 2;
    public static final int VERIFY_PASSWORD = 3;

    /**
     * The phone and mode go into the arguments Bundle rather than fields, so the platform keeps
     * them when it recreates the fragment.
     */
    public static VerifCodeFragV2 getInstance(int whichOne, String phone) {
        VerifCodeFragV2 fragment = new VerifCodeFragV2();
        Bundle bundle = new Bundle();
        bundle.putString(MOBILE_FLAG, phone);
        bundle.putInt(WHICH_ONE_FLAG, whichOne);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_verif_code;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getArguments is only non-null when the fragment was built through getInstance, and
        // reading the values here makes them ready before the views initialise.
        mPhone = getArguments().getString(MOBILE_FLAG);
        whichOne = getArguments().getInt(WHICH_ONE_FLAG);
    }

    @Override
    protected void initDatasBeforeViews() {
        super.initDatasBeforeViews();
    }

    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
        if (mPhone != null) {
            mTvTel.setText("短信验证码已发至:" + mPhone);
        }
        // Hides the system keyboard now and again 300 ms later on the UI thread, so input comes
        // only from the on-screen number keyboard.
        KeyboardUtils.hideSoftInput(mActivity);
        TimeHelper.getInstance().startTimeInUIThread(mActivity, new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.hideSoftInput(mActivity);
            }
        }, 300);

        // The countdown starts as soon as the views are ready, so resend stays disabled for the
        // first 60 seconds on this screen.
        countDown();
    }

    private void countDown() {
        // The timer runs 60000 ms with a tick every 1000 ms. Integer division truncates the
        // remaining time, so 42500 ms left is shown as 42 seconds.
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (mTvAgainSend != null) {
                    mTvAgainSend.setEnabled(false);
                    mTvAgainSend.setText("还剩" + millisUntilFinished / 1000 + "秒");
                }
            }

            @Override
            public void onFinish() {
                if (mTvAgainSend != null) {
                    mTvAgainSend.setEnabled(true);
                    mTvAgainSend.setText("重新发送");
                }
            }
        }.start();
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        mIvClose.setOnClickListener(this);
        mTvAgainSend.setOnClickListener(this);


        // Nothing happens when the phone number fails the check, and the entered code then stays
        // in the box.
        mPswText.setInputCallBack(new PswText.InputCallBack() {
            @Override
            public void onInputFinish(String code) {
                if (RegexUtils.isMobileSimple(mPhone)) {
                    dialog = new CustomProgressDialog(mActivity).setDefaultInfo("处理中...").create();
                    // Touching outside only dismisses the dialog; the request already sent keeps
                    // running.
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                    // VERIFY_WX sends the WeChat login, VERIFY_TEL the SMS login and
                    // VERIFY_PASSWORD goes to goToUpdatePassword.
                    if (whichOne == VERIFY_WX) {
                        snsLogin(code);
                    } else if (whichOne == VERIFY_TEL) {
                        smsLogin(code);
                    } else if (whichOne == VERIFY_PASSWORD) {
                        goToUpdatePassword(code);
                    }

                }
            }
        });

        mViewKeyboard.setIOnKeyboardListener(new XNumberKeyboardView.IOnKeyboardListener() {
            @Override
            public void onInsertKeyEvent(String s) {
                // Each key press arrives as a string and is parsed into a single digit before
                // being appended to the entry.
                mPswText.add(Integer.parseInt(s));
            }

            @Override
            public void onDeleteKeyEvent() {
                mPswText.remove();
            }
        });

    }

    private void goToUpdatePassword(String code) {

    }

    private void snsLogin(String code) {

        // Sends the WeChat open id from App together with the phone and code. BaseObserver hands
        // back the HTTP status and the parsed Login body.
        RetrofitFactory.getService(SecurityService.class)
                .v2SnsLogin(App.getWxOpenId(), mPhone, code)
                .compose(RxSchedulers.compose(this))
                .subscribe(new BaseObserver<Login>() {
                    @Override
                    public void onHandleResponse(int code, Login login) {
                        dialog.cancel();
                        switch (code) {
                            // Statuses 200, 201 and 204 all count as success; any other status
                            // only shows a failure toast.
                            case 200:
                            case 201:
                            case 204:
                                ViewHelper.getInstance().toastCenter(mActivity, "登录成功");
                                // The login data is stored and the profile flag is set before the
                                // activity finishes, so the screens that follow see a logged-in
                                // user.
                                User.initLoginDatas(login);
                                AppUtils.putAndroidVersion(mActivity);
                                SPUtils.putBoolean("IS_LOGIN_PROFILE_VERIFIED", true);
                                mActivity.finish();
                                break;
                            default:
                                ViewHelper.getInstance().toastCenter(mActivity, "登录失败");
                                break;
                        }
                    }
                });
    }

    private void smsLogin(String code) {
        // Works like snsLogin but sends only the phone and the code.
        RetrofitFactory.getService(SecurityService.class)
                .v2SmsLogin(mPhone, code)
                .compose(RxSchedulers.compose(this))
                .subscribe(new BaseObserver<Login>() {
                    @Override
                    public void onHandleResponse(int code, Login login) {
                        dialog.cancel();
                        switch (code) {
                            case 200:
                            case 201:
                            case 204:
                                // This success path stores the login data before showing the
                                // toast, the reverse of the order in snsLogin.
                                User.initLoginDatas(login);
                                ViewHelper.getInstance().toastCenter(mActivity, "登录成功");
                                AppUtils.putAndroidVersion(mActivity);
                                SPUtils.putBoolean("IS_LOGIN_PROFILE_VERIFIED", true);
                                mActivity.finish();
                                break;
                            default:
                                ViewHelper.getInstance().toastCenter(mActivity, "验证码错误");
                                // Clearing the digits lets the user type a fresh code, which fires
                                // onInputFinish again.
                                mPswText.clearPsw();
                                break;
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here stops further ticks once the views are torn down.
        if (timer != null) {
            timer.cancel();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                back();
                break;
            case R.id.tv_again_send:
                // Logs the phone number at error level before the resend attempt.
                Logger.e(mPhone);
                // Resend is only attempted when the device reports a usable network; otherwise a
                // toast asks the user to reconnect.
                if (NetworkUtils.isConnectedAndAvailable(mActivity)) {
                    sendVerifyCode();
                } else {
                    ViewHelper.getInstance().toastCenter(mActivity, "网络断了，请重新连接");
                }
                break;
        }
    }

    void sendVerifyCode() {

        if (RegexUtils.isMobileSimple(mPhone)) {
            // Uses a plain Retrofit Call with enqueue instead of the Rx chain, so the callbacks
            // report the raw response code.
            RetrofitHelper.getSingleton()
                    .getRetrofit()
                    .create(SecurityService.class)
                    .sendSMS(mPhone)
                    .enqueue(new Callback<Void>() {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                            Logger.e("code:" + response.code());
                            // A success status restarts the countdown and 403 shows a rate-limit
                            // message. Any other status shows nothing.
                            if (StatusUtils.isSuccess(response.code())) {
                                ViewHelper.getInstance().toastCenter(mActivity, "发送成功");
                                countDown();
                            } else if (response.code() == 403) {
                                ViewHelper.getInstance().toastCenter(mActivity, "发送频繁，请稍等片刻再发送");
                            }
                            // The call is cancelled after each response or failure has been
                            // handled.
                            call.cancel();
                        }

                        @Override
                        public void onFailure(Call<Void> call, Throwable throwable) {
                            Logger.e(throwable.getMessage());
                            call.cancel();
                            ViewHelper.getInstance().toastCenter(mActivity, "服务连接失败，请重新尝试");
                        }
                    });
        } else {
            Toast.makeText(mActivity, "手机号有误", Toast.LENGTH_SHORT).show();
        }

    }
}
