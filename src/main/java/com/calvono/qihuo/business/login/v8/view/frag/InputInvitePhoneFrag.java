/*
 * Fragment that asks for an inviter's phone number during login. getInstance packs the user's
 * phone, a third-party flag and next-step text into arguments, which onAttach reads back. A text
 * watcher enables the next button only while the typed text passes RegexUtils.isMobileSimple.
 * Clicking it shows a progress dialog and asks the presenter for an invitation code for the two
 * numbers. The presenter answers through invitationCodeResult, which closes the dialog and then
 * either moves on to InviteCodeFrag with the code and both numbers or shows an error hint.
 */
package com.calvono.qihuo.business.login.v8.view.frag;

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
import com.calvono.qihuo.business.login.v8.presenter.InvitCodePresenter;
import com.calvono.qihuo.business.login.v8.view.InviteCodeView;
import com.calvono.qihuo.common.utils.NetworkUtils;
import com.calvono.qihuo.common.utils.RegexUtils;
import com.calvono.qihuo.common.utils.ToastUtils;
import com.calvono.qihuo.dto.security.Login;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.model.bean.invitationInfo;
import com.calvono.qihuo.widget.CustomProgressDialog;

import okhttp3.ResponseBody;

/**
 * 输入邀请人手机号的frag
 */
public class InputInvitePhoneFrag extends BaseMVPFragment<InviteCodeView, InvitCodePresenter> implements InviteCodeView, View.OnClickListener {

    /**
     * Public argument key for the next-step text, read back in onAttach and passed on unchanged to
     * InviteCodeFrag.
     */
    public static final String NEXT_TEXT_FLAG = "next_text_flag";
    private static final String PHONE_FLAG = "phone_flag";
    private static final String IS_FROM_THIRD_FLAG = "is_from_third_flag";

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

    /**
     * The user's own phone number from the arguments, sent together with the inviter's number and
     * forwarded to InviteCodeFrag.
     */
    String phone;
    private boolean isFromThird;
    private String invitePhone;
    private String nextText = "";
    /**
     * A new dialog is created on each online click; invitationCodeResult cancels it without a null
     * check, so that callback relies on jumpOrCheckCode having run first.
     */
    private Dialog progressDialog;
    /**
     * Set only when a result carries invitationInfo; otherwise it keeps its earlier value, null on
     * the first attempt, and that value goes to InviteCodeFrag.
     */
    String invitation_code;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getArguments() is used without a null check, so the fragment must be built by
        // getInstance or given a bundle in the same way; a missing string key gives null and a
        // missing boolean gives false.
        phone = getArguments().getString(PHONE_FLAG);
        isFromThird = getArguments().getBoolean(IS_FROM_THIRD_FLAG);
        nextText = getArguments().getString(NEXT_TEXT_FLAG);
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The same white status-bar call is repeated in onHiddenChanged and onResume, so it runs
        // on each of these three visibility events.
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
     * Factory that stores its three parameters under the argument keys that onAttach reads.
     */
    public static InputInvitePhoneFrag getInstance(String nextText, boolean isFromThird, String phone) {
        InputInvitePhoneFrag inputInvitePhoneFrag = new InputInvitePhoneFrag();
        Bundle bundle = new Bundle();
        bundle.putString(PHONE_FLAG, phone);
        bundle.putBoolean(IS_FROM_THIRD_FLAG, isFromThird);
        bundle.putString(NEXT_TEXT_FLAG, nextText);
        inputInvitePhoneFrag.setArguments(bundle);
        return inputInvitePhoneFrag;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_intput_invite_phone;
    }

    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
        // The button starts disabled and only MyTextWatcher turns it on, once the input looks like
        // a mobile number.
        mBtJumpOrCheckCode.setEnabled(false);
        mBtJumpOrCheckCode.setText("下一步");
        tvInviteCodeHint.setText("邀请人手机号码");
        tvReceivePhoneHint.setText("输入正确的邀请人手机号码");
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
            default:
                break;
        }
    }

    private void jumpOrCheckCode() {
        // Offline, the presenter is not called and no dialog is created; only the error hint is
        // shown.
        if (NetworkUtils.isConnectedAndAvailable(mActivity)) {
            progressDialog = new CustomProgressDialog(mActivity).create();
            progressDialog.show();
            mTvErrorHint.setVisibility(View.INVISIBLE);
            mTvErrorHint.setText("");
            // The number is trimmed before sending, while the watcher checked the untrimmed text.
            invitePhone = mEtInviteCode.getText().toString().trim();
            Logger.e("phone:" + phone + "  invitePhone:" + invitePhone);
            // The answer comes back asynchronously in invitationCodeResult.
            mPresenter.v4GetInviationCode(phone, invitePhone);
        } else {
            mTvErrorHint.setVisibility(View.VISIBLE);
            mTvErrorHint.setText("网络没有连接");
            hideError(mTvErrorHint, 2);
        }
    }



    @Override
    public void snsResult(int resultCode, Login login, ResponseBody responseBody) {

    }

    @Override
    public void smsResult(int resultCode) {
    }

    @Override
    public void verifyInviteResult(int resultCode, Login login, ResponseBody responseBody) {

    }

    @Override
    public void checkInviteExpired(int expired0Or1) {
    }

    @Override
    public void invitationCodeResult(int resultCode, invitationInfo invitationInfo) {
        Logger.e("invitationCodeResult："+resultCode);
        if (invitationInfo != null){
            invitation_code=invitationInfo.getCode();
            Logger.e("invitationInfo："+invitationInfo.getCode());
        }else {
            Logger.e("no invitationInfo");
        }
        // The dialog is cancelled before the switch, so it closes whatever code arrives.
        progressDialog.cancel();
        switch (resultCode){
            // All three of 200, 201 and 204 count as success: for example, a 204 with a null
            // invitationInfo still opens InviteCodeFrag, with whatever invitation_code already
            // held.
            case 200:
            case 201:
            case 204:
                ToastUtils.toastCenter("发送成功");
                FragHelper.getInstance().switchFragHasBack(mActivity, R.id.activity_login, this, InviteCodeFrag.getInstance(nextText, isFromThird, phone, invitation_code, invitePhone));
                break;
            // A 400 and any other code, such as 500, show the same hint text.
            case 400:
                mTvErrorHint.setVisibility(View.VISIBLE);
                mTvErrorHint.setText("请输入正确的邀请人手机号码");
                hideError(mTvErrorHint, 2);
                break;
            default:
                mTvErrorHint.setVisibility(View.VISIBLE);
                mTvErrorHint.setText("请输入正确的邀请人手机号码");
                hideError(mTvErrorHint, 2);
                break;
        }
    }

    class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Checked on every edit, so a number that stops matching after a deleted digit
            // disables the button again.
            boolean isMobile = RegexUtils.isMobileSimple(s);
            mBtJumpOrCheckCode.setEnabled(isMobile);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
