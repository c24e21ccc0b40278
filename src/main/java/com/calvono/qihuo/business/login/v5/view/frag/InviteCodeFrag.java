/*
 * Runs the invite-code step of phone sign-up. onAttach reads the values that getInstance put in
 * the arguments. initDatasAfterViews sets the hint texts and starts a 60-second lock on the resend
 * link, and the confirm button stays disabled until exactly four characters are typed. Confirming
 * calls the presenter's checkInviteCode; its callback checkInviteExpired either asks the presenter
 * to register with the same phone and code or shows an error or the expired panel.
 * verifyInviteResult then either stores the login and opens HomeActivity or maps the status code
 * to an error hint. The resend link calls LoginApi directly and fills in the returned code.
 */
package com.calvono.qihuo.business.login.v5.view.frag;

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
import com.calvono.qihuo.business.login.v5.presenter.InvitCodePresenter;
import com.calvono.qihuo.business.login.v5.view.InviteCodeView;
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
     * Argument keys shared by getInstance, which writes them, and onAttach, which reads them back.
     */
    private static final String PHONE_FLAG = "phone_flag";
    private static final String IS_FROM_REQUEST_FLAG = "is_from_request_flag";
    private static final String IS_FROM_THIRD_FLAG = "is_from_third_flag";
    private static final String INVITE_CODE_FLAG = "invite_code_flag";
    private static final String INVITE_PHONE_FLAG = "invite_phone_flag";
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
    String phone;
    /**
     * When true, initDatasAfterViews shows the "code already sent to" texts and hides the "no
     * invite code" link.
     */
    private boolean isFromQequest;
    /**
     * Chooses which error mapping verifyInviteResult uses, and is passed on to
     * InputInvitePhoneFrag.
     */
    private boolean isFromThird;
    private String invitePhone;
    /**
     * Starts as the argument value; jumpOrCheckCode overwrites it with the trimmed input, and
     * checkInviteExpired sends that value on to registration.
     */
    private String inviteCode;
    /**
     * Created on each confirm and cancelled in checkInviteExpired, so that callback is expected to
     * follow each jumpOrCheckCode call that gets past the network check.
     */
    private Dialog progressDialog;

    public InviteCodeFrag() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Relies on the bundle set by getInstance; a missing boolean key reads as false and a
        // missing string key as null.
        phone = getArguments().getString(PHONE_FLAG);
        isFromQequest = getArguments().getBoolean(IS_FROM_REQUEST_FLAG);
        isFromThird = getArguments().getBoolean(IS_FROM_THIRD_FLAG);
        inviteCode = getArguments().getString(INVITE_CODE_FLAG);
        invitePhone = getArguments().getString(INVITE_PHONE_FLAG);
        Logger.e("inviteCode:" + inviteCode);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Sets the status bar to white again each time the page becomes visible, is shown after
        // being hidden, or resumes.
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
     * All five values go into the argument bundle so that onAttach can read them back; a non-null
     * inviteCode also reveals the resend link.
     */
    public static InviteCodeFrag getInstance(boolean isFromThird, boolean isFromRequest, String phone, String inviteCode, String invitePhone) {
        InviteCodeFrag frag = new InviteCodeFrag();
        Bundle bundle = new Bundle();
        bundle.putString(PHONE_FLAG, phone);
        bundle.putBoolean(IS_FROM_REQUEST_FLAG, isFromRequest);
        bundle.putBoolean(IS_FROM_THIRD_FLAG, isFromThird);
        bundle.putString(INVITE_CODE_FLAG, inviteCode);
        bundle.putString(INVITE_PHONE_FLAG, invitePhone);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
        // Kept disabled until MyTextWatcher sees four characters.
        mBtJumpOrCheckCode.setEnabled(false);
        mBtJumpOrCheckCode.setText("确定");
        tvInviteCodeHint.setText(isFromQequest ? "输入邀请码" : "验证邀请码");
        tvReceivePhoneHint.setText(isFromQequest ? "邀请码已发送到" + phone : "请输入收到的短信邀请码");
        tvNoInviteCode.setVisibility(isFromQequest ? View.GONE : View.VISIBLE);
        // Only a passed-in code shows the divider and resend link; otherwise they keep the
        // visibility set in the layout.
        if (inviteCode!=null){
            mViewLine1.setVisibility(View.VISIBLE);
            mTvRepeatGetInviteCode.setVisibility(View.VISIBLE);
        }
        // Starts at once, so resending is locked for the first 60 seconds on this page.
        countDown();//开始倒计时
    }


    @Override
    protected int getLayoutId() {
        return R.layout.frag_invite_code;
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_jump_or_check_code://校验邀请码
                jumpOrCheckCode();
                break;
            case R.id.iv_finish:
                back();
                break;
            case R.id.tv_no_invite_code://输入邀请人手机号
            case R.id.tv_get_invite_code:
                // Both links close the expired panel and open InputInvitePhoneFrag with
                // isFromThird and the phone.
                rlInviteExpired.setVisibility(View.GONE);
                FragHelper.getInstance().switchFragHasBack(mActivity, R.id.activity_login, this,
                        InputInvitePhoneFrag.getInstance(isFromThird, phone));
                break;
            case R.id.iv_close://关闭弹窗
                rlInviteExpired.setVisibility(View.GONE);
                break;
            case R.id.tv_repeat_get_invite_code://重新获取邀请码

                Logger.e("phone:"+phone+" invitePhone:" +invitePhone);
                // Goes straight to LoginApi rather than the presenter. 200 and 201 fill in the
                // returned code, 400 and 404 show a hint, and any other status or error is only
                // logged.
                RetrofitFactory.getService(LoginApi.class).postInvitationCode(phone,invitePhone)
                        .compose(RxSchedulers.compose(this))
                        .subscribe(new Consumer<Response<invitationInfo>>() {
                            @Override
                            public void accept(Response<invitationInfo> response) throws Exception {
                                switch (response.code()) {
                                    case 200:
                                    case 201:
                                        ToastUtils.toastCenter("发送成功");
                                        Toast.makeText(mActivity,"已自动填入",Toast.LENGTH_SHORT).show();
                                        //自动填入邀请码
                                        mEtInviteCode.setText(response.body().getCode());
                                        // Set after setText, because setText runs the text
                                        // watcher, which disables the button for any code that is
                                        // not four characters long.
                                        mBtJumpOrCheckCode.setEnabled(true);
                                        // Locks the link for another 60 seconds after a successful
                                        // send.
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
                                Logger.e(throwable, "重新获取邀请码失败");
                            }
                        });
                break;
        }
    }

    /**
     * Emits 0 through 60 once a second, starting at once, for 61 ticks, and shows 60 minus the
     * tick. For example, tick 15 shows "45s" and tick 60 shows "0s", after which completion
     * re-enables the link as a resend button. bindToLifecycle ties the sequence to the fragment,
     * and the null checks cover a view that unbind has already cleared.
     */
    public void countDown() {
        Flowable.intervalRange(0, 61, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (mTvRepeatGetInviteCode!=null){
                            mTvRepeatGetInviteCode.setEnabled(false);
                            mTvRepeatGetInviteCode.setTextColor(ContextCompat.getColor(mActivity,R.color.c8c8c8));
                            mTvRepeatGetInviteCode.setText(60 - aLong + "s");
                        }

                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (mTvRepeatGetInviteCode!=null) {
                            mTvRepeatGetInviteCode.setEnabled(true);
                            mTvRepeatGetInviteCode.setTextColor(ContextCompat.getColor(mActivity,R.color.main_color_2));
                            mTvRepeatGetInviteCode.setText("重新发送");
                        }
                    }
                }).subscribe();
    }

    /**
     * The network check returns before the dialog is created. Otherwise it shows the dialog,
     * clears the old hint, stores the trimmed code and asks the presenter to check it.
     */
    private void jumpOrCheckCode() {
        if (!NetworkUtils.isConnectedAndAvailable(mActivity)) {
            mTvErrorHint.setVisibility(View.VISIBLE);
            mTvErrorHint.setText("网络没有连接");
            hideError(mTvErrorHint, 2);
            return;
        }
        progressDialog = new CustomProgressDialog(mActivity).create();
        progressDialog.show();
        mTvErrorHint.setVisibility(View.INVISIBLE);
        mTvErrorHint.setText("");
        inviteCode = mEtInviteCode.getText().toString().trim();
        Logger.e("phone:" + phone + "--- inviteCode:" + inviteCode);
        mPresenter.checkInviteCode(phone, inviteCode);
    }

    @Override
    public void verifyInviteResult(int statusCode, Login login, ResponseBody body) {
        // On success it records the Android version, fills User from the login, then finishes this
        // activity and starts HomeActivity.
        if (StatusUtils.isSuccess(statusCode)) {//登录成功
            mTvErrorHint.setVisibility(View.INVISIBLE);
            ToastUtils.toastCenter("注册成功");
            AppUtils.putAndroidVersion(mActivity);
            User.initLoginDatas(login);//初始化user
            mActivity.finish();
            startActivity(new Intent(mActivity, HomeActivity.class));
        } else {//登录失败
            mTvErrorHint.setVisibility(View.VISIBLE);
            // Phone sign-up maps 400 with a body, 403, 404 and 409 to hints. Any other failure
            // shows the hint with the empty text set in jumpOrCheckCode.
            if (!isFromThird) {//手机号登录
                if (statusCode == 400 && body != null) {
                    try {
                        JSON.parseObject(body.string(), ErrorBeanInfo.class).getError().getExtended().getCode();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mTvErrorHint.setText("邀请码错误");
                } else if (statusCode == 403) {
                    mTvErrorHint.setText("请求失败");
                } else if (statusCode == 404) {
                    mTvErrorHint.setText("手机号没绑定");
                } else if (statusCode == 409) {
                    mTvErrorHint.setText("用户已经绑定邀请人");
                }
            } else {//第三方登录
                // Third-party sign-up reads the extended error code from the body for 400 and 409.
                // A 409 whose code matches neither value, or a 404, leaves the hint empty.
                if (statusCode == 400 && body != null) {
                    try {
                        ErrorBeanInfo errorBeanInfo = JSON.parseObject(body.string(), ErrorBeanInfo.class);
                        int code = errorBeanInfo.getError().getExtended().getCode();
                        switch (code) {
                            case 400101:
                                mTvErrorHint.setText("验证码错误");
                                break;
                            case 400102:
                                mTvErrorHint.setText("微信ID错误");
                                break;
                        }
                        mTvErrorHint.setText("邀请码错误");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (statusCode == 403) {
                    mTvErrorHint.setText("请求失败");
                } else if (statusCode == 409 && body != null) {
                    try {
                        ErrorBeanInfo errorBeanInfo = JSON.parseObject(body.string(), ErrorBeanInfo.class);
                        if (errorBeanInfo.getError().getExtended().getCode() == 409101) {
                            mTvErrorHint.setText("手机号已注册");
                        } else if (errorBeanInfo.getError().getExtended().getCode() == 409102)
                            mTvErrorHint.setText("该微信已绑定其他手机号");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Every failure branch ends here, so the hint shown above is hidden again through
            // hideError with 2.
            hideError(mTvErrorHint, 2);
        }
    }

    @Override
    public void checkInviteExpired(int code) {
        // Dismisses the dialog opened in jumpOrCheckCode before any branch runs. Success registers
        // with the same phone and trimmed code, 400 shows the wrong-code hint, and 404 shows the
        // expired panel. Other codes only dismiss the dialog.
        progressDialog.cancel();
        Logger.e("邀请码有效性校验：" + code);
        if (StatusUtils.isSuccess(code)) {
            mPresenter.v4SmsRegiter(phone, inviteCode);
        } else if (code == 400) {
            mTvErrorHint.setVisibility(View.VISIBLE);
            mTvErrorHint.setText("邀请码错误");
            hideError(mTvErrorHint, 2);
        } else if (code == 404) {//邀请码过期
            rlInviteExpired.setVisibility(View.VISIBLE);//显示邀请码过期弹窗
        }
    }

    /**
     * invitationCodeResult and smsResult are required by InviteCodeView and do nothing here,
     * because resending goes through the direct API call in onClick.
     */
    @Override
    public void invitationCodeResult(int statusCode, invitationInfo invitationInfo) {

    }

    @Override
    public void smsResult(int statusCode) {

    }

    /**
     * Enables confirm only when the raw field length is exactly 4. For example, "12345" or "123"
     * disables it. Surrounding spaces count toward that length even though jumpOrCheckCode trims
     * them.
     */
    private class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (charSequence.length() == 4) {
                mBtJumpOrCheckCode.setEnabled(true);
            } else {
                mBtJumpOrCheckCode.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

}
