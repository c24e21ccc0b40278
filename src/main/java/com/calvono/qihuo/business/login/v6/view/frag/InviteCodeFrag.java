/*
 * Runs the invite-code step of the login flow: the user enters a 4-character code, the fragment
 * checks it through the presenter and, on success, stores the login data and opens HomeActivity.
 * Arguments are read into fields in onAttach, and initDatasAfterViews uses them to pick the
 * wording and start a 60-second lock on the resend link. A click on the confirm button shows a
 * progress dialog and calls checkInviteCode; the checkInviteExpired callback either calls
 * v4SmsRegiter or shows an error or the expired overlay. verifyInviteResult turns a status and
 * Login into navigation or an error message. The resend link posts phone and invitePhone and fills
 * in the returned code.
 */
package com.calvono.qihuo.business.login.v6.view.frag;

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
import com.calvono.qihuo.R;
import com.calvono.qihuo.base.BaseMVPFragment;
import com.calvono.qihuo.business.login.v6.presenter.InvitCodePresenter;
import com.calvono.qihuo.business.login.v6.view.InviteCodeView;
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

/**
 * 邀请码注册
 */
public class InviteCodeFrag extends BaseMVPFragment<InviteCodeView, InvitCodePresenter>
        implements InviteCodeView, View.OnClickListener {

    @BindView(R.id.iv_finish)
    ImageView mIvFinish;
    @BindView(R.id.et_invite_code)
    CanCleanAllEditText mEtInviteCode;
    @BindView(R.id.bt_jump_or_check_code)
    ColorButton mBtJumpOrCheckCode;
    @BindView(R.id.tv_error_hint)
    TextView mTvErrorHint;
    @BindView(R.id.iv_top_bar)
    View ivTopBar;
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
    @BindView(R.id.view_line_1)
    View mViewLine1;
    @BindView(R.id.tv_repeat_get_invite_code)
    TextView mTvRepeatGetInviteCode;
    /**
     * When true, the heading reads "输入邀请码", the hint shows the phone number and the "no invite
     * code" link is hidden; when false, the generic wording is used and the link is shown.
     */
    private boolean isFromQequest;
    /**
     * Selects which error mapping verifyInviteResult uses, and is passed on to
     * InputInvitePhoneFrag.
     */
    private boolean isFromThird;
    /**
     * Starts as the argument value, where non-null shows the resend link. jumpOrCheckCode replaces
     * it with the trimmed input, and checkInviteExpired reuses that input for v4SmsRegiter.
     */
    private String inviteCode;
    /**
     * Sent with phone when the resend link is used.
     */
    private String invitePhone;
    /**
     * Created in jumpOrCheckCode and cancelled in checkInviteExpired, so it stays up for the whole
     * validity check.
     */
    private Dialog progressDialog;
    String phone;

    /**
     * Bundle keys shared by getInstance, which writes them, and onAttach, which reads them back.
     */
    private static final String PHONE_FLAG = "phone_flag";
    private static final String IS_FROM_REQUEST_FLAG = "is_from_request_flag";
    private static final String IS_FROM_THIRD_FLAG = "is_from_third_flag";
    private static final String INVITE_CODE_FLAG = "invite_code_flag";
    private static final String INVITE_PHONE_FLAG = "invite_phone_flag";

    /**
     * @param isFromThird 是否是三方登陆
     * @param phone       手机号
     */
    public static InviteCodeFrag getInstance(boolean isFromThird, boolean iisFromRquest, String phone, String inviteCode, String invitePhone) {
        InviteCodeFrag inviteCodeFrag = new InviteCodeFrag();
        Bundle bundle = new Bundle();
        bundle.putString(PHONE_FLAG, phone);
        bundle.putBoolean(IS_FROM_REQUEST_FLAG, iisFromRquest);
        bundle.putBoolean(IS_FROM_THIRD_FLAG, isFromThird);
        bundle.putString(INVITE_CODE_FLAG, inviteCode);
        bundle.putString(INVITE_PHONE_FLAG, invitePhone);
        bundle.putString(INVITE_PHONE_FLAG, invitePhone);
        inviteCodeFrag.setArguments(bundle);
        return inviteCodeFrag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before the views are created, so these fields are set by the time
        // initDatasAfterViews fills in the texts.
        phone = getArguments().getString(PHONE_FLAG);
        isFromQequest = getArguments().getBoolean(IS_FROM_REQUEST_FLAG);
        isFromThird = getArguments().getBoolean(IS_FROM_THIRD_FLAG);
        inviteCode = getArguments().getString(INVITE_CODE_FLAG);
        invitePhone = getArguments().getString(INVITE_PHONE_FLAG);
        Logger.e("inviteCode:" + inviteCode);
    }

    /**
     * The white status bar is reapplied on each of three visibility events (user hint, hide/show
     * and resume), so it is set whichever way the fragment comes on screen.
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
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
        // Starts disabled; only MyTextWatcher, or a successful resend, enables it.
        mBtJumpOrCheckCode.setEnabled(false);
        mBtJumpOrCheckCode.setText("确定");
        tvInviteCodeHint.setText(isFromQequest ? "输入邀请码" : "验证邀请码");
        tvReceivePhoneHint.setText(isFromQequest ? "邀请码已发送到" + phone : "请输入收到的短信邀请码");
        tvNoInviteCode.setVisibility(isFromQequest ? View.GONE : View.VISIBLE);
        // The divider and resend link appear only when a code was passed in; otherwise they keep
        // their layout visibility.
        if (inviteCode != null) {
            mViewLine1.setVisibility(View.VISIBLE);
            mTvRepeatGetInviteCode.setVisibility(View.VISIBLE);
        }
        // Starting immediately locks the resend link for the first 60 seconds.
        countDown();
    }

    @Override
    public InvitCodePresenter initPresenter() {
        return new InvitCodePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_invite_code;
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

    /**
     * Dispatches by view id; ids with no matching case are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_finish:
                back();
                break;
            case R.id.bt_jump_or_check_code:
                jumpOrCheckCode();
                break;
            case R.id.iv_close:
                // Closing only hides the expired overlay and leaves the entered code unchanged.
                rlInviteExpired.setVisibility(View.GONE);
                break;
            // Both links hide the overlay and open InputInvitePhoneFrag in the activity_login
            // container through switchFragHasBack, passing isFromThird and phone.
            case R.id.tv_no_invite_code:
            case R.id.tv_get_invite_code:
                rlInviteExpired.setVisibility(View.GONE);
                FragHelper.getInstance().switchFragHasBack(mActivity, R.id.activity_login, this, InputInvitePhoneFrag.getInstance(isFromThird, phone));
                break;
            case R.id.tv_repeat_get_invite_code:
                Logger.e("phone:" + phone + " invitePhone:" + invitePhone);
                // Resends the code. Codes 200 and 201 fill in the returned code and restart the
                // lock, while 400 and 404 show a message that hideError later hides. Other HTTP
                // codes do nothing, and transport errors are only logged.
                RetrofitFactory.getService(LoginApi.class)
                        .postInvitationCode(phone, invitePhone)
                        .compose(RxSchedulers.compose(InviteCodeFrag.this))
                        .subscribe(new Consumer<Response<invitationInfo>>() {
                            @Override
                            public void accept(Response<invitationInfo> info) throws Exception {
                                switch (info.code()) {
                                    case 200:
                                    case 201:
                                        ToastUtils.toastCenter("发送成功");
                                        Toast.makeText(mActivity,"已自动填入",Toast.LENGTH_SHORT).show();
                                        mEtInviteCode.setText(info.body().getCode());
                                        // This comes after setText, whose watcher callback
                                        // disables the button unless the code has exactly 4
                                        // characters, so the explicit enable takes effect for any
                                        // returned length.
                                        mBtJumpOrCheckCode.setEnabled(true);
                                        // Locks the link for another 60 seconds after a successful
                                        // resend.
                                        countDown();
                                        break;
                                    case 400:
                                        mTvErrorHint.setVisibility(View.VISIBLE);
                                        mTvErrorHint.setText("该手机号不是业务员手机号或者您已经注册");
                                        hideError(mTvErrorHint, 2);
                                        break;
                                    case 404:
                                        mTvErrorHint.setVisibility(View.VISIBLE);
                                        mTvErrorHint.setText("邀请人手机号错误");
                                        hideError(mTvErrorHint, 2);
                                        break;
                                }

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Logger.e("postInvitationCode error:" + throwable);
                            }
                        });


                break;
        }
    }

    /**
     * intervalRange(0, 61, 0, 1, SECONDS) emits 0 through 60, one per second, starting at once.
     * The text therefore counts from "60s" at tick 0 down to "0s" at tick 60, and completion then
     * re-enables the link as "重新发送". bindToLifecycle ends the stream with the fragment, and the
     * null checks skip updates once the views have been unbound.
     */
    public void countDown() {
        Flowable.intervalRange(0, 61, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (mTvRepeatGetInviteCode != null) {
                            mTvRepeatGetInviteCode.setEnabled(false);
                            mTvRepeatGetInviteCode.setTextColor(ContextCompat.getColor(mActivity, R.color.c8c8c8));
                            mTvRepeatGetInviteCode.setText((60L - aLong) + "s");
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
                }).subscribe();
    }

    /**
     * With no connection, only an error is shown and no dialog is created. Otherwise the old error
     * is cleared, the trimmed input is stored in inviteCode and checkInviteCode is called with
     * phone.
     */
    private void jumpOrCheckCode() {
        if (NetworkUtils.isConnectedAndAvailable(mActivity)) {
            //启动进度条
            progressDialog = new CustomProgressDialog(mActivity).create();
            progressDialog.show();
            mTvErrorHint.setVisibility(View.INVISIBLE);
            mTvErrorHint.setText("");
            //拿到输入邀请码
            inviteCode = mEtInviteCode.getText().toString().trim();
            Logger.e("phone:" + phone + "--- inviteCode:" + inviteCode);
            mPresenter.checkInviteCode(phone, inviteCode);

        } else {
            //黑块警告
            mTvErrorHint.setVisibility(View.VISIBLE);
            mTvErrorHint.setText("网络没有连接");
            hideError(mTvErrorHint, 2);
        }
    }

    /**
     * On success the Android version and login data are saved, then the activity is finished
     * before HomeActivity starts, so back does not return to login. On failure the message depends
     * on isFromThird and status. For example, with isFromThird and status 400 whose extended code
     * is 400102, the text is "微信ID错误". Without isFromThird, status 400 always shows "邀请码错误".
     * Statuses with no branch leave the previous text visible.
     */
    @Override
    public void verifyInviteResult(int status, Login login, ResponseBody errorBody) {
        if (StatusUtils.isSuccess(status)) {
            //黑块隐藏
            mTvErrorHint.setVisibility(View.INVISIBLE);
            ToastUtils.toastCenter("注册成功");
            //存入android版本号
            AppUtils.putAndroidVersion(mActivity);
            //保存登录数据
            User.initLoginDatas(login);
            //跳页面
            mActivity.finish();
            startActivity(new Intent(mActivity, HomeActivity.class));
        } else {
            //显示可见黑块内容提示
            mTvErrorHint.setVisibility(View.VISIBLE);
            if (!isFromThird) {
                if (status == 400 && errorBody != null) {
                    try {
                        // string() reads the response body, and each branch reads it at most once.
                        ErrorBeanInfo errorBeanInfo = JSON.parseObject(errorBody.string(), ErrorBeanInfo.class);
                        errorBeanInfo.getError().getExtended().getCode();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mTvErrorHint.setText("邀请码错误");
                } else if (status == 403) {
                    mTvErrorHint.setText("请求失败");
                } else if (status == 404) {
                    mTvErrorHint.setText("手机号没绑定");
                } else if (status == 409) {
                    mTvErrorHint.setText("用户已经绑定邀请人");
                }
            } else {
                if (status == 400 && errorBody != null) {
                    try {
                        ErrorBeanInfo errorBeanInfo = JSON.parseObject(errorBody.string(), ErrorBeanInfo.class);
                        int code = errorBeanInfo.getError().getExtended().getCode();
                        switch (code) {
                            case 400101:
                                mTvErrorHint.setText("验证码错误");
                                break;
                            case 400102:
                                mTvErrorHint.setText("微信ID错误");
                                break;
                            default:
                                mTvErrorHint.setText("邀请码错误");
                                break;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (status == 403) {
                    mTvErrorHint.setText("请求失败");
                } else if (status == 409 && errorBody != null) {
                    try {
                        ErrorBeanInfo errorBeanInfo = JSON.parseObject(errorBody.string(), ErrorBeanInfo.class);
                        if (errorBeanInfo.getError().getExtended().getCode() == 409101) {
                            mTvErrorHint.setText("手机号已注册");
                        } else if (errorBeanInfo.getError().getExtended().getCode() == 409102) {
                            mTvErrorHint.setText("该微信已绑定其他手机号");
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Runs for every failure branch, so whatever text is set is scheduled to hide.
            hideError(mTvErrorHint, 2);
        }
    }

    /**
     * The dialog is cancelled first so it closes for every status. Success starts v4SmsRegiter
     * with the code the user typed, 400 shows "邀请码错误", and 404 shows the expired overlay, whose
     * buttons either close it or open InputInvitePhoneFrag. Other statuses change nothing on
     * screen.
     */
    @Override
    public void checkInviteExpired(int status) {
        progressDialog.cancel();
        Logger.e("邀请码有效性校验：" + status);
        if (StatusUtils.isSuccess(status)) {
            mPresenter.v4SmsRegiter(phone, inviteCode);
        } else if (status == 400) {
            mTvErrorHint.setVisibility(View.VISIBLE);
            mTvErrorHint.setText("邀请码错误");
            hideError(mTvErrorHint, 2);
        } else if (status == 404) {
            rlInviteExpired.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void smsResult(int status) {

    }

    @Override
    public void invitationCodeResult(int statusCode, invitationInfo invitationInfo) {

    }

    /**
     * 邀请码输入框监测
     */
    private class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * Enables confirm only at exactly 4 characters: "123" gives disabled, "1234" gives enabled
         * and "12345" gives disabled.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() == 4) {
                mBtJumpOrCheckCode.setEnabled(true);
            } else {
                mBtJumpOrCheckCode.setEnabled(false);

            }
        }

        @Override
        public void afterTextChanged(Editable s) {


        }
    }
}
