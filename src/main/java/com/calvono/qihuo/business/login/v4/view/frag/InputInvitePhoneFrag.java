/*
 * A screen where the user types an inviter's mobile number; it is built through getInstance, whose
 * Bundle supplies the user's own phone and the third-party flag, read back in onAttach. The text
 * watcher enables the next button only while the input passes the simple mobile check. A click
 * checks the network, shows a progress dialog and asks the presenter to check the user's phone
 * together with the inviter's phone. The presenter answers through invitationCodeResult, which
 * closes the dialog and then either opens InviteCodeFrag or shows an error text.
 */
package com.calvono.qihuo.business.login.v4.view.frag;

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
import com.wei.android.lib.colorview.view.ColorLinearLayout;
import com.telmeren.weight.CanCleanAllEditText;
import com.calvono.qihuo.R;
import com.calvono.qihuo.base.BaseMVPFragment;
import com.calvono.qihuo.business.login.v4.presenter.InvitCodePresenter;
import com.calvono.qihuo.business.login.v4.view.InviteCodeView;
import com.calvono.qihuo.common.utils.NetworkUtils;
import com.calvono.qihuo.common.utils.RegexUtils;
import com.calvono.qihuo.common.utils.ToastUtils;
import com.calvono.qihuo.dto.security.Login;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.model.bean.invitationInfo;
import com.calvono.qihuo.widget.CustomProgressDialog;

import okhttp3.ResponseBody;

public class InputInvitePhoneFrag extends BaseMVPFragment<InviteCodeView, InvitCodePresenter> implements
        InviteCodeView, View.OnClickListener {

    @BindView(R.id.iv_finish)
    ImageView mIvFinish;
    @BindView(R.id.et_invite_code)
    CanCleanAllEditText mEtInviteCode;//邀请码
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
    @BindView(R.id.ll_invite_code)
    ColorLinearLayout llInviteCode;
    @BindView(R.id.tv_no_invite_code)
    TextView tvNoInviteCode;

    /**
     * The user's own phone from the arguments, sent with every request and passed on to the next
     * screen.
     */
    String phone;
    /**
     * A new dialog is made on each click and cancelled in invitationCodeResult, so that callback
     * relies on a click having come first.
     */
    private Dialog progressDialog;
    /**
     * Captured at click time so the success branch forwards the exact value that was sent.
     */
    private String invitePhone;
    private boolean isFromThird;
    private static final String PHONE_FLAG = "phone_flag";
    private static final String IS_FROM_THIRD_FLAG = "is_from_third_flag";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getArguments() is null unless a Bundle was set, so the fragment must be created through
        // getInstance.
        phone = getArguments().getString(PHONE_FLAG);
        isFromThird = getArguments().getBoolean(IS_FROM_THIRD_FLAG);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The white status bar is reapplied here, in onHiddenChanged and in onResume, so every way
        // back to this screen restores it.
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
     * The Bundle keys are the same constants that onAttach reads back.
     */
    public static InputInvitePhoneFrag getInstance(boolean isFromThird, String phone) {
        InputInvitePhoneFrag questionFrag = new InputInvitePhoneFrag();
        Bundle bundle = new Bundle();
        bundle.putString(PHONE_FLAG, phone);
        bundle.putBoolean(IS_FROM_THIRD_FLAG, isFromThird);
        questionFrag.setArguments(bundle);
        return questionFrag;
    }

    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
        // The button starts disabled; only the text watcher enables it.
        mBtJumpOrCheckCode.setEnabled(false);
        mBtJumpOrCheckCode.setText("下一步");
        tvInviteCodeHint.setText("获取邀请码");
        tvReceivePhoneHint.setText("输入正确的邀请人手机号码");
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
        // The button is re-evaluated on every edit, not only when focus leaves the field.
        mEtInviteCode.addTextChangedListener(new MyTextWatcher());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_intput_invite_phone;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_jump_or_check_code:
                jumpOrCheckCode();
                break;
            case R.id.iv_finish:
                back();
                break;
        }
    }

    private void jumpOrCheckCode() {
        if (NetworkUtils.isConnectedAndAvailable(mActivity)) {
            // A fresh dialog replaces any earlier reference before the request starts.
            progressDialog = new CustomProgressDialog(mActivity).create();
            progressDialog.show();
            // An earlier error is cleared so a stale message never shows next to a new result.
            mTvErrorHint.setVisibility(View.INVISIBLE);
            mTvErrorHint.setText("");
            // Trimmed, so leading or trailing spaces in the field are not sent.
            invitePhone = mEtInviteCode.getText().toString().trim();
            mPresenter.v4GetInviationCode(phone, invitePhone);
        } else {
            mTvErrorHint.setVisibility(View.VISIBLE);
            mTvErrorHint.setText("网络没有连接");
            hideError(mTvErrorHint, 2);
        }
    }

    @Override
    public void invitationCodeResult(int code, invitationInfo invitationInfo) {
        Logger.e("invitationCodeResult：" + code);
        if (invitationInfo != null){
            Logger.e("invitationInfo：" + invitationInfo.getCode());
        }else {
            Logger.e("no invitationInfo");
        }
        // The dialog is cancelled before branching so that every result code dismisses it.
        progressDialog.cancel();
        switch (code) {
            // Both 200 and 201 count as success; the next screen receives the code from
            // invitationInfo together with the two phones.
            case 200:
            case 201:
                ToastUtils.toastCenter("发送成功");
                //跳转到输入获取验证码页面
                FragHelper.getInstance().
                        switchFragHasBackV2(mActivity,
                                R.id.activity_login,
                                this,
                                InviteCodeFrag.getInstance(isFromThird, true, phone, invitationInfo.getCode(),invitePhone),
                                true);
                break;
            // Only 400 has its own message; every other code falls to the generic error below.
            case 400:
                mTvErrorHint.setVisibility(View.VISIBLE);
                mTvErrorHint.setText("该手机号不是业务员手机号");
                hideError(mTvErrorHint, 2);
                break;
            default:
                mTvErrorHint.setVisibility(View.VISIBLE);
                mTvErrorHint.setText("邀请人手机号错误");
                hideError(mTvErrorHint, 2);
                break;
        }
    }

    /**
     * This screen only acts on invitationCodeResult; the other view callbacks do nothing here.
     */
    @Override
    public void verifyInviteResult(int code, Login loginResponse, ResponseBody responseBody) {

    }

    @Override
    public void checkInviteExpired(int code) {
    }


    /**
     * An inner, non-static class so it can reach the fragment's button field.
     */
    class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // The result of isMobileSimple sets the button state directly; for example, deleting
            // one digit from a valid number runs this check again and disables the button.
            mBtJumpOrCheckCode.setEnabled(RegexUtils.isMobileSimple(charSequence));
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }
}
