/*
 * Screen in the login flow where the user types an inviter's mobile number to obtain an invitation
 * code. The button stays disabled until MyTextWatcher finds a plausible mobile number. A click
 * checks the network, shows a progress dialog and asks the presenter for a code tied to both the
 * user's phone and the inviter's phone. The presenter answers through invitationCodeResult, which
 * keeps the code, closes the dialog and, on success, opens InviteCodeFrag. smsResult instead opens
 * VerifyCodeFrag. phone and isFromThird come from the arguments set by getInstance, invitePhone is
 * captured at click time, and invitation_code comes from the result; these fields carry state
 * between the callbacks.
 */
package com.calvono.qihuo.business.login.v7.view.frag;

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
import com.calvono.qihuo.business.login.v7.presenter.InvitCodePresenter;
import com.calvono.qihuo.business.login.v7.view.InviteCodeView;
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
 * @说明 输入手机号   获取 邀请码
 */
public class InputInvitePhoneFrag extends BaseMVPFragment<InviteCodeView, InvitCodePresenter> implements InviteCodeView, View
        .OnClickListener {
    /**
     * Bundle keys written in getInstance and read back in onAttach, so both sides must use the
     * same constants.
     */
    private static final String PHONE_FLAG = "phone_flag";
    private static final String IS_FROM_THIRD_FLAG = "is_from_third_flag";
    @BindView(R.id.iv_finish)
    ImageView mIvFinish;//返回
    @BindView(R.id.et_invite_code)
    CanCleanAllEditText mEtInviteCode;//输入手机号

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


    /**
     * Create the fragment through this factory; onAttach reads the arguments, so an instance built
     * with the bare constructor has no Bundle to read.
     */
    public static InputInvitePhoneFrag getInstance(boolean isFromThird, String phone) {
        InputInvitePhoneFrag inviteCodeFrag = new InputInvitePhoneFrag();
        Bundle bundle = new Bundle();
        bundle.putString(PHONE_FLAG, phone);
        bundle.putBoolean(IS_FROM_THIRD_FLAG, isFromThird);
        inviteCodeFrag.setArguments(bundle);
        return inviteCodeFrag;

    }

    String phone;
    private boolean isFromThird;

    private Dialog progressDialog;
    private String invitePhone;


    @Override
    protected int getLayoutId() {
        return R.layout.frag_intput_invite_phone;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        phone = getArguments().getString(PHONE_FLAG);
        isFromThird = getArguments().getBoolean(IS_FROM_THIRD_FLAG);
    }

    /**
     * The status bar is reset to white on visibility change, on unhide and on resume, so it is
     * restored whenever this screen shows again after another one.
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
        // Starts disabled because the field starts empty; MyTextWatcher enables it once the text
        // passes the mobile check.
        mBtJumpOrCheckCode.setEnabled(false);
        mBtJumpOrCheckCode.setText("下一步");
        tvInviteCodeHint.setText("邀请人手机号码");
        tvReceivePhoneHint.setText("输入正确的邀请人手机号码");
        // The second hint view is not used on this screen, so it is kept hidden.
        tvReceivePhoneHint.setVisibility(View.GONE);
        mEtInviteCode.setHint("请输入邀请人手机号码");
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
        mEtInviteCode.addTextChangedListener(new MyTextWatcher());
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
        }
    }

    private void jumpOrCheckCode() {
        // When offline, no request is made; the error text is shown and handed to hideError with
        // 2.
        if (NetworkUtils.isConnectedAndAvailable(mActivity)) {

            // A new dialog is made on each click and kept in the field so invitationCodeResult can
            // cancel it when the presenter answers.
            progressDialog = new CustomProgressDialog(mActivity).create();
            progressDialog.show();
            mTvErrorHint.setVisibility(View.INVISIBLE);
            mTvErrorHint.setText("");

            // Stored in a field so the same trimmed number can be passed on to InviteCodeFrag
            // after the result arrives.
            invitePhone = mEtInviteCode.getText().toString().trim();
            Logger.e("phone:" + phone + "  invitePhone:" + invitePhone);

            mPresenter.v4GetInviationCode(phone, invitePhone);
        } else {
            mTvErrorHint.setVisibility(View.VISIBLE);
            mTvErrorHint.setText("网络没有连接");
            hideError(mTvErrorHint, 2);
        }
    }

    @Override
    public void verifyInviteResult(int resultCode, Login login, ResponseBody body) {

    }

    @Override
    public void snsResult(int resultCode, Login login, ResponseBody body) {

    }

    @Override
    public void invitationCodeResult(int code, invitationInfo invitationInfo) {
        Logger.e("invitationCodeResult：" + code);
        // invitation_code is only overwritten when info is returned; otherwise it keeps its
        // earlier value, which is null before any result.
        if (invitationInfo != null) {
            invitation_code = invitationInfo.getCode();
            Logger.e("invitationInfo：" + invitationInfo.getCode());

        } else {
            Logger.e("no invitationInfo");
        }

        progressDialog.cancel();
        // 400 means the number is not a salesperson's, 200 and 201 both count as success, and any
        // other code shows a generic wrong-number error. For example, 201 follows exactly the same
        // path as 200.
        switch (code) {
            case 400:
                mTvErrorHint.setVisibility(View.VISIBLE);
                mTvErrorHint.setText("该手机号不是业务员手机号");
                hideError(mTvErrorHint, 2);
                break;

            case 200:
            case 201:

                ToastUtils.toastCenter("发送成功");

                // Replaces this fragment inside R.id.activity_login and keeps it on the back
                // stack. The user's phone, the third-party flag, the received code and the
                // inviter's number are all handed on.
                FragHelper.getInstance().switchFragHasBack(mActivity, R.id.activity_login, InputInvitePhoneFrag.this,
                        InviteCodeFrag.getInstance(isFromThird, phone, invitation_code, invitePhone));
                break;

            default:

                mTvErrorHint.setVisibility(View.VISIBLE);
                mTvErrorHint.setText("邀请人手机号错误");
                hideError(mTvErrorHint, 2);
                break;
        }
    }

    /**
     * Shared by invitationCodeResult, which sets it, and smsResult, which forwards it to
     * VerifyCodeFrag.
     */
    String invitation_code;

    @Override
    public void smsResult(int code) {
        Logger.e("code:" + code + "  phone:" + phone);
        if (StatusUtils.isSuccess(code)) {
            ToastUtils.toastCenter("验证码发送成功");

            // The third-party flag is passed on as 1 when true and 2 when false.
            FragHelper.getInstance().switchFragHasBack(mActivity, R.id.activity_login, InputInvitePhoneFrag.this,
                    VerifyCodeFrag.getInstance(isFromThird ? 1 : 2, true, phone, invitation_code));
        } else {
            mTvErrorHint.setVisibility(View.VISIBLE);
            mTvErrorHint.setText("验证码发送失败");
            hideError(mTvErrorHint, 2);
        }
    }

    @Override
    public void checkInviteExpired(int code) {

    }

    /**
     * Runs on every edit, so the button state always follows the current text.
     */
    class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The check runs on the whole text after each change. Typing the last digit of a valid
            // number enables the button, and deleting one digit disables it again.
            boolean mobile = RegexUtils.isMobileSimple(s);

            mBtJumpOrCheckCode.setEnabled(mobile);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
