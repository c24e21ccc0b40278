/*
 * Runs the invite-code step of sign-up: the user types a 4-character code sent to a phone number,
 * the code is checked through the presenter, and on success the account is registered and
 * HomeActivity is opened. getInstance packs the phone numbers, the third-party flag and the button
 * text into arguments, which onAttach copies into fields before any view code uses them. A click
 * on the main button runs jumpOrCheckCode, which shows a progress dialog and asks the presenter to
 * check the code. The result arrives in checkInviteExpired, which closes that dialog and starts
 * one of two registration calls chosen by isFromThird. A 60-second countdown gates the resend
 * link, which calls the invitation API directly rather than through the presenter.
 */
package com.calvono.qihuo.business.login.v8.view.frag;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.orhanobut.logger.Logger;
import com.wei.android.lib.colorview.view.ColorButton;
import com.wei.android.lib.colorview.view.ColorLinearLayout;
import com.wei.android.lib.colorview.view.ColorTextView;
import com.telmeren.controllers.HomeActivity;
import com.telmeren.model.User;
import com.telmeren.weight.CanCleanAllEditText;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.base.BaseMVPFragment;
import com.calvono.qihuo.business.login.v8.presenter.InvitCodePresenter;
import com.calvono.qihuo.business.login.v8.view.InviteCodeView;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.common.utils.AppUtils;
import com.calvono.qihuo.common.utils.NetworkUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.common.utils.ToastUtils;
import com.calvono.qihuo.dto.security.Login;
import com.calvono.qihuo.helper.FragHelper;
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

public class InviteCodeFrag extends BaseMVPFragment<InviteCodeView, InvitCodePresenter> implements InviteCodeView, View.OnClickListener {
    /**
     * Bundle keys written by getInstance and read back in onAttach; both sides must use the same
     * constants.
     */
    private static final String PHONE_FLAG = "phone_flag";
    private static final String INVITE_CODE_FLAG = "invite_code_flag";
    private static final String INVITE_PHONE_FLAG = "invite_phone_flag";
    private static final String IS_FROM_THIRD_FLAG = "is_from_third_flag"; //是否是从第三方跳转过来的
    private static final String NEXT_TEXT_FLAG = "next_text_flag"; //下一步按钮上的文字

    @BindView(R.id.iv_finish)
    ImageView mIvFinish;
    @BindView(R.id.et_invite_code)
    CanCleanAllEditText mEtInviteCode;
    @BindView(R.id.bt_jump_or_check_code)
    ColorButton mBtJumpOrCheckCode;
    @BindView(R.id.tv_error_hint)
    TextView mTvErrorHint;
    @BindView(R.id.tv_repeat_get_invite_code)
    TextView mTvRepeatGetInviteCode;
    @BindView(R.id.tv_invite_code_hint)
    TextView tvInviteCodeHint;
    @BindView(R.id.tv_receive_phone_hint)
    TextView tvReceivePhoneHint;
    @BindView(R.id.tv_no_invite_code)
    TextView tvNoInviteCode;
    @BindView(R.id.ll_invite_code)
    ColorLinearLayout llInviteCode;
    @BindView(R.id.tv_get_invite_code)
    ColorTextView tvGetInviteCode;
    @BindView(R.id.cd_expired)
    CardView cdExpired;
    @BindView(R.id.rl_invite_expired)
    RelativeLayout rlInviteExpired;
    @BindView(R.id.iv_close)
    ImageView ivClose;

    //相关全局变量
    String phone;
    /**
     * Starts as the argument value but is overwritten with the typed, trimmed text on each check,
     * so the register calls use what the user entered.
     */
    private String inviteCode;
    private String invitePhone;
    private boolean isFromThird;
    /**
     * Text for the main button; onAttach replaces this default with the argument, which may be
     * null if getInstance received null.
     */
    private String nextText = "";

    /**
     * A new dialog is created on every check in jumpOrCheckCode and cancelled in
     * checkInviteExpired, so that callback expects jumpOrCheckCode to have run first.
     */
    private Dialog progressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        phone = getArguments().getString(PHONE_FLAG);
        inviteCode = getArguments().getString(INVITE_CODE_FLAG);
        invitePhone = getArguments().getString(INVITE_PHONE_FLAG);
        isFromThird = getArguments().getBoolean(IS_FROM_THIRD_FLAG);
        nextText = getArguments().getString(NEXT_TEXT_FLAG);
        Logger.e("inviteCode:" + inviteCode);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The white status bar is reapplied on each path by which the fragment can become visible
        // again: visibility hint, show/hide and resume.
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
     * Argument order is nextText, isFromThird, phone, inviteCode, invitePhone; swapping the three
     * strings would compile silently.
     */
    public static InviteCodeFrag getInstance(String nextText, boolean isFromThird, String phone, String inviteCode, String invitePhone) {
        InviteCodeFrag inviteCodeFrag = new InviteCodeFrag();
        Bundle bundle = new Bundle();
        bundle.putString(PHONE_FLAG, phone);
        bundle.putString(INVITE_CODE_FLAG, inviteCode);
        bundle.putString(INVITE_PHONE_FLAG, invitePhone);
        bundle.putBoolean(IS_FROM_THIRD_FLAG, isFromThird);
        bundle.putString(NEXT_TEXT_FLAG, nextText);
        inviteCodeFrag.setArguments(bundle);
        return inviteCodeFrag;
    }

    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
        // The button stays disabled until MyTextWatcher sees exactly 4 characters.
        mBtJumpOrCheckCode.setEnabled(false);
        mBtJumpOrCheckCode.setText(nextText);
        tvReceivePhoneHint.setText("邀请码已发送到" + phone);
        tvInviteCodeHint.setText("输入验证码");
        mEtInviteCode.setHint("输入验证码");
        // The timer starts at once because a code has just been sent to the phone when this screen
        // opens.
        countDown();
    }

    @Override
    public InvitCodePresenter initPresenter() {
        return new InvitCodePresenter();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mIvFinish.setOnClickListener(this);
        mBtJumpOrCheckCode.setOnClickListener(this);
        tvNoInviteCode.setOnClickListener(this);
        tvGetInviteCode.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        mEtInviteCode.addTextChangedListener(new MyTextWatcher());
        mTvRepeatGetInviteCode.setOnClickListener(this);
    }

    @Override
    public void invitationCodeResult(int status, invitationInfo invitationInfo) {
    }

    @Override
    public void smsResult(int status) {

    }

    @Override
    public void checkInviteExpired(int status) {
        // Any status first dismisses the dialog opened in jumpOrCheckCode; statuses other than
        // success, 400 and 404 leave no visible message.
        progressDialog.cancel();
        Logger.e("邀请码有效性校验：" + status);
        if (StatusUtils.isSuccess(status)) {
            Logger.e("isFromThird:" + isFromThird + " inviteCode:" + inviteCode + " getUnintId:" + App.getUnintId() + " getWxOpenId:" + App.getWxOpenId());
            if (isFromThird) {
                // Third-party sign-up also passes the ids held by App, so those must already be
                // set when isFromThird is true.
                mPresenter.snsRegister(phone, App.getUnintId(), inviteCode, App.getWxOpenId()); //注册
            } else {
                mPresenter.v4SmsRegiter(phone, inviteCode);
            }
        } else if (status == 400) {
            mTvErrorHint.setVisibility(View.VISIBLE);
            mTvErrorHint.setText("请输入正确的短信验证码");
            hideError(mTvErrorHint, 2);
        } else if (status == 404) {
            // A 404 shows the expired-code overlay, whose buttons either close it or move to
            // InputInvitePhoneFrag.
            rlInviteExpired.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void verifyInviteResult(int status, Login info,  ResponseBody body) {
        //注册完成：
        if (StatusUtils.isSuccess(status)) {
            mTvErrorHint.setVisibility(View.INVISIBLE);
            ToastUtils.toastCenter("注册成功");
            AppUtils.putAndroidVersion(mActivity);
            //初始化配置登录信息：
            User.initLoginDatas(info);
            mActivity.finish();
            startActivity(new Intent(mActivity, HomeActivity.class));
        } else {
            mTvErrorHint.setVisibility(View.VISIBLE);
            // Only a 400 with a body reads the error JSON; body.string() consumes the stream, so
            // it cannot be read again later.
            if (status == 400 && body != null) {
                try {
                    ErrorBeanInfo errorBeanInfo = JSON.parseObject(body.string(), ErrorBeanInfo.class);
                    if (errorBeanInfo != null) {
                        errorBeanInfo.getError().getExtended().getCode();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mTvErrorHint.setText("请输入正确的短信验证码");
            } else if (status == 403) {
                mTvErrorHint.setText("请求失败");
            } else if (status == 404) {
                mTvErrorHint.setText("手机号没绑定");
            } else if (status == 409) {
                mTvErrorHint.setText("用户已经绑定邀请人");
            }
            // Statuses not listed above leave the hint visible with its previous text, which
            // jumpOrCheckCode cleared to empty.
            hideError(mTvErrorHint, 2);
        }
    }

    @Override
    public void snsResult(int status, Login info, ResponseBody body) {
        //注册完成：
        if (StatusUtils.isSuccess(status)) {
            mTvErrorHint.setVisibility(View.INVISIBLE);
            ToastUtils.toastCenter("注册成功");
            AppUtils.putAndroidVersion(mActivity);
            //初始化配置登录信息：
            User.initLoginDatas(info);
            mActivity.finish();
            startActivity(new Intent(mActivity, HomeActivity.class));
        } else {
            mTvErrorHint.setVisibility(View.VISIBLE);
            // 响应体只能读取一次
            String errorBody = null;
            try {
                // The body is read into errorBody before branching, so the 409 branch below can
                // parse it after the log has used it.
                if (body != null) {
                    errorBody = body.string();
                }
                Logger.e("error-body:" + errorBody);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (status == 400) {
                mTvErrorHint.setText("请输入正确的短信验证码");
            } else if (status == 403) {
                mTvErrorHint.setText("请求失败");
            } else if (status == 409) {
                if (errorBody != null) {
                    ErrorBeanInfo errorBeanInfo = JSON.parseObject(errorBody, ErrorBeanInfo.class);
                    // Within a 409, extended code 409101 means the phone is already registered and
                    // 409102 means the WeChat account is bound to another phone; any other code
                    // leaves the hint text unchanged.
                    if (errorBeanInfo.getError().getExtended().getCode() == 409101) {
                        mTvErrorHint.setText("手机号已注册");
                    } else if (errorBeanInfo.getError().getExtended().getCode() == 409102) {
                        mTvErrorHint.setText("该微信已绑定其他手机号");
                    }
                }
            }
        }
        // This runs on the success path as well as on the failure path.
        hideError(mTvErrorHint, 2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_finish:
                back();
                break;
            case R.id.bt_jump_or_check_code:
                jumpOrCheckCode();
                break;
            case R.id.tv_get_invite_code:
            case R.id.tv_no_invite_code:
                rlInviteExpired.setVisibility(View.GONE);
                // The expired overlay is hidden before switching, and the next screen receives
                // nextText, isFromThird and phone so it can run this flow again.
                FragHelper.getInstance().switchFragHasBack(mActivity, R.id.activity_login, this, InputInvitePhoneFrag.getInstance(nextText, isFromThird, phone));
                break;
            case R.id.iv_close:
                rlInviteExpired.setVisibility(View.GONE);
                break;
            case R.id.tv_repeat_get_invite_code: //重新发送
                Logger.e("phone:" + phone + " invitePhone:" + invitePhone);
                // The resend goes straight to LoginApi with the stored phone and inviter phone;
                // the presenter is not involved.
                RetrofitFactory.getService(LoginApi.class)
                        .postInvitationCode(phone, invitePhone)
                        .compose(RxSchedulers.compose(this))
                        .subscribe(new Consumer<Response<invitationInfo>>() {
                            @Override
                            public void accept(Response<invitationInfo> infoResponse) throws Exception {
                                switch (infoResponse.code()) {
                                    case 200:
                                    case 201:
                                    case 204:
                                        ToastUtils.toastCenter("发送成功");
                                        Toast.makeText(mActivity,"已自动填入",Toast.LENGTH_SHORT).show();
                                        if (infoResponse.body() != null) {
                                            // Filling the field fires MyTextWatcher, which enables
                                            // the button only if the returned code has 4
                                            // characters; the next line enables it in any case.
                                            mEtInviteCode.setText(infoResponse.body().getCode());
                                        }
                                        mBtJumpOrCheckCode.setEnabled(true);
                                        // A successful resend restarts the timer, so the link is
                                        // disabled for another 60 seconds.
                                        countDown();
                                        break;
                                    case 400: //非业务员手机号
                                        mTvErrorHint.setVisibility(View.VISIBLE);
                                        mTvErrorHint.setText("该手机号不是业务员手机号或者您已经注册");
                                        hideError(mTvErrorHint, 2);
                                        break;
                                    case 404: //不存在邀请人手机号
                                        mTvErrorHint.setVisibility(View.VISIBLE);
                                        mTvErrorHint.setText("邀请人手机号错误");
                                        hideError(mTvErrorHint, 2);
                                        break;
                                    // Other HTTP codes are ignored with no message; network
                                    // failures go to the error consumer below.
                                    default:
                                        break;
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Logger.e("postInvitationCode error:" + throwable.getMessage());
                                mTvErrorHint.setVisibility(View.VISIBLE);
                                mTvErrorHint.setText("请求失败");
                                hideError(mTvErrorHint, 2);
                            }
                        });
                break;
        }
    }

    public void countDown() {
        // intervalRange(0, 61, 0, 1, SECONDS) emits 0 at once and then 1 through 60 a second
        // apart, so the label counts "60s" down to "0s" and the completion handler then re-enables
        // it; bindToLifecycle stops the timer with the fragment's lifecycle.
        Flowable.intervalRange(0, 61, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // The null checks cover ticks that land after unbind has set the bound
                        // views to null.
                        if (mTvRepeatGetInviteCode != null) {
                            mTvRepeatGetInviteCode.setEnabled(false);
                            mTvRepeatGetInviteCode.setTextColor(ContextCompat.getColor(mActivity, R.color.c8c8c8));
                            mTvRepeatGetInviteCode.setText(60 - aLong + "s");
                        }
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (mTvRepeatGetInviteCode != null) {
                            mTvRepeatGetInviteCode.setEnabled(true);
                            mTvRepeatGetInviteCode.setTextColor(ContextCompat.getColor(mActivity, R.color.main_color_2));
                            mTvRepeatGetInviteCode.setText("重新发送");
                        }
                    }
                })
                .subscribe();
    }

    /**
     * 跳过或者验证短信
     */
    private void jumpOrCheckCode() {
        // With no network, no dialog is created, so checkInviteExpired is never expected on this
        // path.
        if (NetworkUtils.isConnectedAndAvailable(mActivity)) {
            //弹窗
            progressDialog = new CustomProgressDialog(mActivity).create();
            progressDialog.show();
            // The old hint is cleared before each check so a previous error does not stay on
            // screen while the request runs.
            mTvErrorHint.setVisibility(View.INVISIBLE);
            mTvErrorHint.setText("");
            inviteCode = mEtInviteCode.getText().toString().trim();
            Logger.e("phone:" + phone + "--- inviteCode:" + inviteCode);
            mPresenter.checkInviteCode(phone, inviteCode);
        } else {
            mTvErrorHint.setVisibility(View.VISIBLE);
            mTvErrorHint.setText("网络没有连接");
            hideError(mTvErrorHint, 2);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_invite_code;
    }

    private class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Enabled only for exactly 4 characters, so "123" and "12345" keep the button disabled
            // and "1234" enables it.
            mBtJumpOrCheckCode.setEnabled(s.length() == 4);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
