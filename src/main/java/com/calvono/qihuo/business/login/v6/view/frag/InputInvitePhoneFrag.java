/*
 * Runs one step of the login flow, where the user types an inviter's mobile number before getting
 * a verification code. The user's own phone and a third-party flag arrive through the arguments
 * built by getInstance and are read back in onAttach. The text watcher enables the next button
 * only while the input looks like a mobile number. A click checks the network and asks the
 * presenter to look up the invitation code. Its callback then asks the presenter to send an SMS
 * code, and on SMS success the fragment moves to VerifyCodeFrag with the phone and the invitation
 * code.
 */
package com.calvono.qihuo.business.login.v6.view.frag;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.orhanobut.logger.Logger;
import com.wei.android.lib.colorview.view.ColorButton;
import com.telmeren.weight.CanCleanAllEditText;
import com.calvono.qihuo.R;
import com.calvono.qihuo.base.BaseMVPFragment;
import com.calvono.qihuo.business.login.v6.presenter.InvitCodePresenter;
import com.calvono.qihuo.business.login.v6.view.InviteCodeView;
import com.calvono.qihuo.common.utils.NetworkUtils;
import com.calvono.qihuo.common.utils.RegexUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.common.utils.ToastUtils;
import com.calvono.qihuo.dto.security.Login;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.model.bean.invitationInfo;
import com.calvono.qihuo.widget.CustomProgressDialog;

import okhttp3.ResponseBody;

/**
 * Serves as both the MVP view that receives presenter callbacks and the click listener for its own
 * widgets.
 */
public class InputInvitePhoneFrag extends BaseMVPFragment<InviteCodeView, InvitCodePresenter> implements InviteCodeView, View.OnClickListener {
    // V4 获取邀请码，成功后使用该邀请码查询后面流程
    String invitation_code;
    String phone;//当前手机号码
    @BindView(R.id.iv_finish)
    ImageView mIvFinish;
    @BindView(R.id.et_invite_code)
    CanCleanAllEditText mEtInviteCode;
    @BindView(R.id.bt_jump_or_check_code)
    ColorButton mBtJumpOrCheckCode;
    @BindView(R.id.tv_error_hint)
    TextView mTvErrorHint;

    @BindView(R.id.tv_invite_code_hint)
    TextView tvInviteCodeHint;
    @BindView(R.id.tv_receive_phone_hint)
    TextView tvReceivePhoneHint;
    @BindView(R.id.tv_no_invite_code)
    TextView tvNoInviteCode;

    private Dialog progressDialog;
    /**
     * Trimmed input captured at click time and sent with the user's phone in the lookup request.
     */
    private String invitePhone;

    /**
     * Picks the mode passed to VerifyCodeFrag: 1 when true, 2 when false.
     */
    private boolean isFromThird;
    private static final String PHONE_FLAG = "phone_flag";
    private static final String IS_FROM_THIRD_FLAG = "is_from_third_flag";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Relies on getInstance having set the arguments; a fragment built any other way has no
        // bundle to read.
        phone = getArguments().getString(PHONE_FLAG);
        isFromThird = getArguments().getBoolean(IS_FROM_THIRD_FLAG);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Repaints the status bar white whenever visibility changes, and again in onHiddenChanged
        // and onResume, so every way of showing this screen ends with the same colour.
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
     * Puts both values in the arguments bundle rather than fields, so onAttach can read them back
     * when the fragment is attached.
     */
    public static InputInvitePhoneFrag getInstance(boolean isFromThird, String phone) {
        InputInvitePhoneFrag frag = new InputInvitePhoneFrag();
        Bundle bundle = new Bundle();
        bundle.putString(PHONE_FLAG, phone);
        bundle.putBoolean(IS_FROM_THIRD_FLAG, isFromThird);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
        // Starts disabled; only MyTextWatcher turns it on once the input matches the mobile
        // pattern.
        mBtJumpOrCheckCode.setEnabled(false);
        mBtJumpOrCheckCode.setText("下一步");
        tvInviteCodeHint.setText("邀请人手机号码");
        tvReceivePhoneHint.setText("输入正确的邀请人手机号码");
        // The receive-phone hint is hidden on this screen even though its text is set.
        tvReceivePhoneHint.setVisibility(View.GONE);
        mEtInviteCode.setHint("请输入邀请人手机号码");
    }

    @Override
    public InvitCodePresenter initPresenter() {
        return new InvitCodePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_intput_invite_phone;
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mIvFinish.setOnClickListener(this);
        mBtJumpOrCheckCode.setOnClickListener(this);
        tvNoInviteCode.setOnClickListener(this);
        mEtInviteCode.addTextChangedListener(new MyTextWatcher());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clicks on tvNoInviteCode are registered too but reach the default branch here.
            case R.id.bt_jump_or_check_code://激活按钮
                jumpOrCheckCode();
                break;
            case R.id.iv_finish://退出按钮
                back();
                break;
            default:
                break;
        }
    }

    /*
        * 判断当前邀请人手机号是否可用
        * */
    private void jumpOrCheckCode() {
        //首先判断网络
        if (NetworkUtils.isConnectedAndAvailable(mActivity)) {
            // A new dialog is built on every click; invitationCodeResult cancels it when the
            // lookup answers.
            progressDialog = new CustomProgressDialog(mActivity).create();
            progressDialog.show();
            mTvErrorHint.setVisibility(View.INVISIBLE);
            mTvErrorHint.setText("");
            // The button's state was judged on the raw text, but the request gets the trimmed
            // text.
            invitePhone = mEtInviteCode.getText().toString().trim();
            //调用v4接口获取邀请码
            mPresenter.v4GetInviationCode(phone, invitePhone);
        } else {
            mTvErrorHint.setVisibility(View.VISIBLE);
            mTvErrorHint.setText("网络没有连接");
            hideError(mTvErrorHint, 2);
        }
    }

    @Override
    public void invitationCodeResult(int code, invitationInfo mInvitationInfo) {
        Logger.e("invitationCodeResult：" + code);
        // Keeps the code only when info is present; a 201 with null info still goes on to send the
        // SMS and carries whatever invitation_code held before.
        if (mInvitationInfo != null) {
            invitation_code = mInvitationInfo.getCode();
            Logger.e("invitationInfo：" + mInvitationInfo.getCode());
        } else {
            Logger.e("no invitationInfo");
        }
        // Closes the progress dialog before branching, so it goes away on success and on every
        // error.
        progressDialog.cancel();
        switch (code) {
            case 200:
            case 201://成功拿到邀请码，发送验证码
                // The SMS goes to the user's own phone, not to the inviter number; smsResult
                // handles the reply.
                mPresenter.sendVerifyCode(phone);
                break;
            // 400 gets its own message; any other non-success code, such as 500, falls to the
            // generic inviter-number error.
            case 400:
                mTvErrorHint.setVisibility(View.VISIBLE);
                mTvErrorHint.setText("该手机号不是业务员手机号");
                hideError(mTvErrorHint, 2);
                break;
            default://其他错误
                mTvErrorHint.setVisibility(View.VISIBLE);
                mTvErrorHint.setText("邀请人手机号错误");
                hideError(mTvErrorHint, 2);
                break;
        }

    }

    @Override
    public void checkInviteExpired(int code) {

    }

    @Override
    public void smsResult(int code) {
        Logger.e("code:" + code + "  phone:" + phone);
        // On success the code from invitationCodeResult must already be stored, since the next
        // step receives it directly.
        if (StatusUtils.isSuccess(code)) {
            ToastUtils.toastCenter("验证码发送成功");
            // For example, with isFromThird false this opens VerifyCodeFrag in mode 2 with the
            // flag true, the phone and invitation_code, and keeps this fragment on the back stack.
            FragHelper.getInstance().switchFragHasBack(mActivity, R.id.activity_login, this, VerifyCodeFrag.getInstance(isFromThird ? 1 : 2, true, phone, invitation_code));
        } else {
            mTvErrorHint.setVisibility(View.VISIBLE);
            mTvErrorHint.setText("验证码发送失败");
            hideError(mTvErrorHint, 2);
        }
    }

    @Override
    public void verifyInviteResult(int code, Login login, ResponseBody responseBody) {
        //绑定邀请码返回该方法

    }

    /**
     * Watches the inviter field and only drives the enabled state of the next button.
     */
    class MyTextWatcher implements TextWatcher {


        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //输入改变时按手机号格式改变激活按钮状态
            mBtJumpOrCheckCode.setEnabled(RegexUtils.isMobileSimple(s));
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
