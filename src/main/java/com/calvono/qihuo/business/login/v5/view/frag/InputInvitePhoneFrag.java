/*
 * A login step where the user types an inviter's phone number, has it looked up through the
 * presenter, and then moves to SMS verification. The factory stores the user's own phone and a
 * third-party flag in the arguments, and onAttach reads them back. MyTextWatcher keeps the button
 * enabled only while the text passes the simple mobile check. A click checks the network, shows a
 * progress dialog and sends the user's phone and the trimmed inviter phone to the presenter.
 * invitationCodeResult saves the returned code and, on 200 or 201, asks for an SMS to the user's
 * phone. smsResult then opens VerifyCodeFrag with that code.
 */
package com.calvono.qihuo.business.login.v5.view.frag;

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
import com.calvono.qihuo.business.login.v5.presenter.InvitCodePresenter;
import com.calvono.qihuo.business.login.v5.view.InviteCodeView;
import com.calvono.qihuo.common.utils.NetworkUtils;
import com.calvono.qihuo.common.utils.RegexUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.common.utils.ToastUtils;
import com.calvono.qihuo.dto.security.Login;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.model.bean.invitationInfo;
import com.calvono.qihuo.widget.CustomProgressDialog;

import okhttp3.ResponseBody;

public class InputInvitePhoneFrag extends BaseMVPFragment<InviteCodeView,
        InvitCodePresenter> implements InviteCodeView, View.OnClickListener {

    /**
     * Bundle keys that getInstance writes and onAttach reads back, so both sides must use the same
     * constant.
     */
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
     * The user's own phone from the arguments; it goes to both presenter calls and to
     * VerifyCodeFrag.
     */
    String phone;
    private String invitePhone;
    /**
     * Holds only the dialog from the latest click; invitationCodeResult cancels this one.
     */
    private Dialog progressDialog;
    /**
     * Chooses the first VerifyCodeFrag argument: 1 when true, 2 when false.
     */
    private boolean isFromThird;

    /**
     * Set from the lookup response and left unchanged when the response has no info, so it stays
     * null until a lookup returns one.
     */
    String invitation_code;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Arguments are read here, so the fragment has to be built with getInstance; with no
        // arguments set, getArguments returns null.
        phone = getArguments().getString(PHONE_FLAG);
        isFromThird = getArguments().getBoolean(IS_FROM_THIRD_FLAG);
    }

    /**
     * @param isVisibleToUser 是否显示出来了
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The white status bar is applied again from each of the three visibility hooks: the
        // visibility hint, hide/show and resume.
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
     * Factory that packs both values into the arguments bundle that onAttach unpacks.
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
    protected int getLayoutId() {
        return R.layout.frag_intput_invite_phone;
    }

    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
        // The button starts disabled until MyTextWatcher sees text that passes
        // RegexUtils.isMobileSimple.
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
        // Registered after the button is disabled, so the watcher alone decides when it becomes
        // enabled.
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
            case R.id.tv_no_invite_code:

                break;
        }
    }

    private void jumpOrCheckCode() {
        // Offline: the error text shows and no dialog or request is made.
        if (NetworkUtils.isConnectedAndAvailable(mActivity)) {
            // A new dialog is made only when none is showing. The result callback cancels only the
            // most recent one.
            if (progressDialog != null && progressDialog.isShowing()) {
                return;
            }
            progressDialog = new CustomProgressDialog(mActivity).create();
            progressDialog.show();
            mTvErrorHint.setVisibility(View.INVISIBLE);
            mTvErrorHint.setText("");
            // The inviter phone is captured at click time, with surrounding spaces removed, and
            // sent together with the user's own phone.
            invitePhone = mEtInviteCode.getText().toString().trim();
            mPresenter.v4GetInviationCode(phone, invitePhone);
        } else {
            mTvErrorHint.setVisibility(View.VISIBLE);
            mTvErrorHint.setText("网络没有连接");
            hideError(mTvErrorHint, 2);
        }
    }

    @Override
    public void checkInviteExpired(int statusCode) {

    }

    @Override
    public void verifyInviteResult(int code, Login login, ResponseBody errorBody) {

    }

    @Override
    public void invitationCodeResult(int code, invitationInfo info) {
        Logger.e("invitationCodeResult：" + code);
        if (info != null) {
            invitation_code = info.getCode();
            Logger.e("invitationInfo："+info.getCode());
        } else {
            Logger.e("no invitationInfo");

        }
        // Runs before the switch, so the dialog is cancelled for every status code.
        progressDialog.cancel();
        switch (code) {
            // 201 and 200 both count as success; the SMS goes to the user's own phone, not the
            // inviter's, and its outcome arrives in smsResult.
            case 201:
            case 200:
                mPresenter.sendVerifyCode(phone);
                break;
            // 400 shows a message that the number is not a salesperson's number.
            case 400:
                mTvErrorHint.setVisibility(View.VISIBLE);
                mTvErrorHint.setText("该手机号不是业务员手机号");
                hideError(mTvErrorHint, 2);
                break;
            // Any other code shows a general wrong-inviter-number message.
            default:
                mTvErrorHint.setVisibility(View.VISIBLE);
                mTvErrorHint.setText("邀请人手机号错误");
                hideError(mTvErrorHint, 2);
                break;
        }
    }

    @Override
    public void smsResult(int statusCode) {
        Logger.e("code:" + statusCode + "  phone:" + phone);
        // StatusUtils.isSuccess alone decides whether to advance.
        if (StatusUtils.isSuccess(statusCode)) {
            ToastUtils.toastCenter("验证码发送成功");
            // Opens VerifyCodeFrag through FragHelper in the activity_login container, passing 1
            // when isFromThird (else 2), true, the user's phone and the saved invitation_code.
            FragHelper.getInstance().switchFragHasBack(mActivity, R.id.activity_login, this, VerifyCodeFrag.getInstance(isFromThird ? 1 : 2, true, phone, invitation_code));
        } else {
            mTvErrorHint.setVisibility(View.VISIBLE);
            mTvErrorHint.setText("验证码发送失败");
            hideError(mTvErrorHint, 2);
        }

    }

    /**
     * Watches the inviter-phone input; only onTextChanged does work.
     */
    class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The whole current text is checked again on every change, so the button state always
            // follows the full input.
            mBtJumpOrCheckCode.setEnabled(RegexUtils.isMobileSimple(s));
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}
