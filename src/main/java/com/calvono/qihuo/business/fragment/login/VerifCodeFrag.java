/*
 * Collects an SMS verification code typed on an on-screen number keyboard and, once the code
 * widget reports it complete, runs one of three flows picked by the flag in the arguments:
 * snsLogin, smsLogin, or a code check that opens ForgetPasswordFrag. onAttach reads the arguments,
 * initDatasBeforeViews builds the request maps, and initDatasAfterViews starts a 60-second resend
 * countdown. The progress dialog created when input finishes is shared by the network callbacks,
 * which cancel it when a response or failure arrives. The resend link asks for a new SMS and
 * restarts the countdown only when sending succeeds.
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
import com.telmeren.model.User;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.base.BaseFragment2;
import com.calvono.qihuo.business.service.security.SecurityService;
import com.calvono.qihuo.common.rxjava.BaseObserver;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.common.utils.AppUtils;
import com.calvono.qihuo.common.utils.KeyboardUtils;
import com.calvono.qihuo.common.utils.LogUtils;
import com.calvono.qihuo.common.utils.NetworkUtils;
import com.calvono.qihuo.common.utils.RegexUtils;
import com.calvono.qihuo.common.utils.SPUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.dto.security.Login;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.helper.TimeHelper;
import com.calvono.qihuo.helper.ViewHelper;
import com.calvono.qihuo.widget.CustomProgressDialog;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rokudol.com.pswtext.PswText;

public class VerifCodeFrag extends BaseFragment2 implements View.OnClickListener {

    @BindView(R.id.iv_top)
    ImageView mIvTop;
    @BindView(R.id.iv_close)
    ImageView mIvClose;
    @BindView(R.id.tv_bind)
    TextView mTvBind;
    @BindView(R.id.tv_tel)
    TextView mTvTel;
    @BindView(R.id.psw_text)
    PswText mPswText;
    @BindView(R.id.tv_again_send)
    TextView mTvAgainSend;
    @BindView(R.id.ll_tel)
    LinearLayout mLlTel;
    @BindView(R.id.view_keyboard)
    XNumberKeyboardView mViewKeyboard;

    private String mPhone;
    /**
     * Holds VERIFY_WX, VERIFY_TEL or VERIFY_PASSWORD from the arguments, and decides in
     * onInputFinish which request the finished code goes to.
     */
    private int whichOne;
    /**
     * Kept across attempts and cleared at the start of each request, so keys from an earlier
     * attempt are never sent again.
     */
    private Map<String, Object> mSNSMap,mSMSMap;
    private Dialog dialog;
    private CountDownTimer timer;
    /**
     * The string "true" works as a marker: the login requests then send no invitation_code, and
     * the VERIFY_PASSWORD flow only checks the code when it is "true". Any other value is sent as
     * invitation_code.
     */
    private String mInvitationCode;
    public static final int VERIFY_WX = 1;
    public static final int VERIFY_TEL = 2;
    public static final int VERIFY_PASSWORD = 3;
    public static final String MOBILE_FLAG = "MOBILE_FLAG";
    public static final String INVITATION_CODE = "INVITATION_CODE";
    public static final String WHICH_ONE_FLAG = "WHICH_ONE_FLAG";

    /**
     * Packs the flag, phone and invitation code into the arguments bundle that onAttach reads
     * back, so the fragment should be built through this method.
     */
    public static VerifCodeFrag getInstance(int flag, String phone, String invitationCode) {
        VerifCodeFrag f = new VerifCodeFrag();
        Bundle bundle = new Bundle();
        bundle.putString(MOBILE_FLAG, phone);
        bundle.putInt(WHICH_ONE_FLAG,flag);
        bundle.putString(INVITATION_CODE,invitationCode);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Read in onAttach so the fields are set before any view or listener setup uses them; a
        // missing phone key gives null and a missing flag gives 0.
        mPhone = getArguments().getString(MOBILE_FLAG);
        whichOne = getArguments().getInt(WHICH_ONE_FLAG);
        mInvitationCode = getArguments().getString(INVITATION_CODE);
        LogUtils.d("codefrag请求"+mPhone+","+whichOne+","+mInvitationCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_verif_code;
    }

    @Override
    protected void initDatasBeforeViews() {
        super.initDatasBeforeViews();
        // Created here because snsLogin and smsLogin clear and refill these maps on every attempt
        // rather than building new ones.
        mSMSMap = new HashMap<>();
        mSNSMap = new HashMap<>();
    }

    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
        // The hint line is only filled when a phone was passed in.
        if (mPhone != null) {
            mTvTel.setText("短信验证码已发至:" + mPhone);
        }
        // Hides the system keyboard at once and again 300 ms later on the UI thread, so digits
        // come from the number keyboard view.
        KeyboardUtils.hideSoftInput(mActivity);
        TimeHelper.getInstance().startTimeInUIThread(mActivity, new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.hideSoftInput(mActivity);
            }
        }, 300);
        countDown();
    }

    private void countDown() {
        // Runs 60000 ms in 1000 ms ticks; the label shows l/1000 with integer division, so 59400
        // ms left reads as 59 seconds. Resend stays disabled until onFinish.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long l) {
                // The null checks cover ticks or a finish that arrive after the bound views are
                // gone.
                if (mTvAgainSend != null) {
                    mTvAgainSend.setEnabled(false);
                    mTvAgainSend.setText("还剩" + l/1000 + "秒");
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
        // Called when the code widget is full; if the phone fails the simple mobile check, it
        // returns before any dialog is shown.
        mPswText.setInputCallBack(new PswText.InputCallBack() {
            @Override
            public void onInputFinish(String psw) {
                if (!RegexUtils.isMobileSimple(mPhone)) {
                    return;
                }
                dialog = new CustomProgressDialog(mActivity)
                        .setDefaultInfo("处理中...")
                        .create();
                // Touching outside the dialog closes it, even while the request is still running.
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                if (whichOne == VERIFY_WX) {
                    snsLogin(psw);
                } else if (whichOne == VERIFY_TEL) {
                    smsLogin(psw);
                }
                else if (whichOne == VERIFY_PASSWORD){
                    if (mInvitationCode.equals("true")) {
                        goToUpdatePassword(psw);
                    }
                }
            }
        });



        mViewKeyboard.setIOnKeyboardListener(new XNumberKeyboardView.IOnKeyboardListener() {
            @Override
            public void onInsertKeyEvent(String s) {
                // Each key string from the keyboard is parsed as an int digit before it goes into
                // the code widget.
                mPswText.add(Integer.parseInt(s));
            }

            @Override
            public void onDeleteKeyEvent() {
                mPswText.remove();
            }
        });
    }

    /**
     * Posts the phone and code. A 200, 201 or 204 response swaps this fragment for
     * ForgetPasswordFrag through switchFragHasBack; 400 shows an error toast; any other code only
     * closes the dialog.
     */
    private void goToUpdatePassword(String code) {
        mRetrofitNoUpload.create(SecurityService.class)
                .verificationCode(mPhone,code)
        .enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                dialog.cancel();
                switch (response.code()) {
                    case 201:
                    case 200:
                    case 204:
                        FragHelper.getInstance().switchFragHasBack(mActivity, R.id.act_user, VerifCodeFrag.this,
                                ForgetPasswordFrag.getInstance(mPhone), true);
                        break;
                    case 400:
                        ViewHelper.getInstance().toastCenter(mActivity,"验证码错误1");
                        break;
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Logger.e(t.getMessage());
                dialog.cancel();
                call.cancel();
            }
        });
    }


    /**
     * @param code 验证码
     */
    private void snsLogin(String code) {
        mSNSMap.clear();
        // Both branches send account_id, reset_account_id, mobile and code; only a non-"true"
        // mInvitationCode adds invitation_code.
        if (mInvitationCode.equals("true")) {
            mSNSMap.put("account_id", App.getUnintId());
            mSNSMap.put("reset_account_id", App.getWxOpenId());
            mSNSMap.put("mobile", mPhone);
            mSNSMap.put("code", code);
        } else {
            mSNSMap.put("account_id", App.getUnintId());
            mSNSMap.put("reset_account_id", App.getWxOpenId());
            mSNSMap.put("mobile", mPhone);
            mSNSMap.put("code", code);
            mSNSMap.put("invitation_code",mInvitationCode);
        }
        // Unlike the other requests, this one goes through RetrofitFactory with
        // RxSchedulers.compose(this), and BaseObserver hands back the HTTP status together with
        // the parsed Login.
        RetrofitFactory
                .getService(SecurityService.class)
                .v2Snslogin(mSNSMap)
                .compose(RxSchedulers.compose(this))
                .subscribe(new BaseObserver<Login>() {

                    @Override
                    public void onHandleResponse(int httpStatus, Login login) {
                        dialog.cancel();
                        switch (httpStatus) {
                            case 201:
                            case 200:
                            case 204:
                                // On success it stores the login data, records the Android
                                // version, sets the IS_LOGIN_PROFILE_VERIFIED flag and finishes
                                // the host activity. Any other status only shows a failure toast.
                                ViewHelper.getInstance().toastCenter(mActivity, "登录成功");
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

    /**
     * @param code 验证码
     */
    private void smsLogin(String code) {
        mSMSMap.clear();
        // Same key rule as snsLogin: invitation_code is added only when mInvitationCode is not
        // "true".
        if (mInvitationCode.equals("true")) {
            mSMSMap.put("mobile", mPhone);
            mSMSMap.put("code", code);
        } else {
            mSMSMap.put("mobile", mPhone);
            mSMSMap.put("code",code);
            mSMSMap.put("invitation_code", mInvitationCode);
        }
        mRetrofitNoUpload.create(SecurityService.class)
                .v2SmsLogin(mSMSMap)
                .enqueue(new Callback<Login>() {
                    @Override
                    public void onResponse(Call<Login> call, Response<Login> response) {
                        dialog.cancel();
                        Logger.e(response.code() + "===" + response.message());
                        // 200, 201 and 204 count as success. 403 means codes were asked for too
                        // often, 409 means the phone already has an account, and every other code
                        // is treated as a wrong code.
                        switch (response.code()) {
                            case 201:
                            case 200:
                            case 204:
                                // The login body is stored before the toast and the activity
                                // finish, so the user data exists once the screen closes.
                                User.initLoginDatas(response.body());
                                ViewHelper.getInstance().toastCenter(mActivity, "登录成功");
                                AppUtils.putAndroidVersion(mActivity);
                                SPUtils.putBoolean("IS_LOGIN_PROFILE_VERIFIED", true);
                                call.cancel();
                                mActivity.finish();
                                break;
                            case 403:
                                ViewHelper.getInstance().toastCenter(mActivity, "发送验证码频繁，请稍等一会再试");
                                break;
                            case 409:
                                ViewHelper.getInstance().toastCenter(mActivity, "该手机用户已存在，请尝试通过密码登录");
                                break;
                            default:
                                ViewHelper.getInstance().toastCenter(mActivity, "验证码错误");
                                // Clears the entered digits so the user can type the code again
                                // without deleting them one by one.
                                mPswText.clearPsw();
                                break;
                        }
                    }

                    @Override
                    public void onFailure(Call<Login> call, Throwable t) {
                        Logger.e(t.getMessage());
                        // A transport failure closes the dialog and shows a retry toast but keeps
                        // the entered code.
                        dialog.cancel();
                        ViewHelper.getInstance().toastCenter(mActivity, "服务连接失败，请重新尝试");
                        call.cancel();
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown so it does not keep ticking after the views are torn down.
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
                Logger.e(mPhone);
                // Connectivity is checked first, so an offline tap gives a toast and sends no
                // request.
                if (NetworkUtils.isConnectedAndAvailable(mActivity)) {
                    sendVerifyCode();
                } else {
                    ViewHelper.getInstance().toastCenter(mActivity,"网络断了，请重新连接");
                }
                break;
        }
    }

    void sendVerifyCode() {
        // The same simple mobile check used before verification; a bad number shows a short toast
        // and no request is made.
        if (RegexUtils.isMobileSimple(mPhone)) {
            mRetrofitNoUpload.create(SecurityService.class).sendSMS(mPhone)
                    .enqueue(new Callback<Void>() {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                            Logger.e("code:" + response.code());
                            // On success, countDown starts a new 60-second timer that disables
                            // resend again. A 403 gets a rate-limit toast, and any other status is
                            // only logged.
                            if (StatusUtils.isSuccess(response.code())) {
                                ViewHelper.getInstance().toastCenter (mActivity, "发送成功");
                                countDown();
                            } else if (response.code() == 403) {
                                ViewHelper.getInstance().toastCenter(mActivity, "发送频繁，请稍等片刻再发送");
                            }
                            call.cancel();
                        }

                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {
                            Logger.e(t.getMessage());
                            call.cancel();
                            ViewHelper.getInstance().toastCenter(mActivity, "服务连接失败，请重新尝试");
                        }
                    });
        } else {
            Toast.makeText(mActivity, "手机号有误", Toast.LENGTH_SHORT).show();
        }
    }



}
