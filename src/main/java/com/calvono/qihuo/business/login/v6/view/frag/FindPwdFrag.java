/*
 * Runs the password reset screen: the user enters a phone number, requests an SMS code, types the
 * code and a new password, and submits. The fragment watches text changes in all three inputs and
 * re-validates them with checkIfCanEdit, which enables the submit button. The send link checks the
 * number and calls sendSms, and sendSmsResult starts a sixty-second countdown on the link.
 * Submitting checks the network, shows mDialog and calls findPwd, and findPwdResult closes the
 * dialog and either goes back or shows an error. The phone, code and newPwd fields are shared by
 * the validator and the click handler.
 */
package com.calvono.qihuo.business.login.v6.view.frag;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.wei.android.lib.colorview.view.ColorButton;
import com.telmeren.weight.CanCleanAllEditText;
import com.calvono.qihuo.R;
import com.calvono.qihuo.base.BaseMVPFragment;
import com.calvono.qihuo.business.login.v6.presenter.FindPwdPresenter;
import com.calvono.qihuo.business.login.v6.view.FindPwdView;
import com.calvono.qihuo.common.utils.NetworkUtils;
import com.calvono.qihuo.common.utils.RegexUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.common.utils.ToastUtils;
import com.calvono.qihuo.widget.CustomProgressDialog;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class FindPwdFrag extends BaseMVPFragment<FindPwdView, FindPwdPresenter>
        implements FindPwdView, TextWatcher {

    private String phone;
    private String code;
    private String newPwd;
    @BindView(R.id.iv_finish)
    ImageView mIvFinish;
    @BindView(R.id.et_account)
    CanCleanAllEditText mEtAccount;
    @BindView(R.id.et_verify_code)
    EditText mEtVerifyCode;
    @BindView(R.id.et_pwd)
    CanCleanAllEditText mEtPwd;
    @BindView(R.id.iv_hide_pwd)
    ImageView mIvHidePwd;
    @BindView(R.id.tv_error_hint)
    TextView mTvErrorHint;
    @BindView(R.id.bt_ok)
    ColorButton mBtOk;
    @BindView(R.id.tv_send_sms)
    TextView mTvSendSms;

    private Dialog mDialog;
    /**
     * Starts false. Each tap on iv_hide_pwd swaps the icon and input type first, then flips this
     * flag.
     */
    private boolean pwdIsVisible;
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_finish:
                    back();
                    break;
                case R.id.iv_hide_pwd:
                    // When the password is currently shown, the tap masks it with the password
                    // variation; otherwise it switches to the visible variation.
                    if (pwdIsVisible) {
                        mIvHidePwd.setImageResource(R.drawable.login_btn_password_hidden);
                        mEtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    } else {
                        mIvHidePwd.setImageResource(R.drawable.login_btn_password_show);
                        mEtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    }
                    pwdIsVisible = !pwdIsVisible;
                    break;
                case R.id.tv_send_sms:
                    // The number is re-read at tap time, so the SMS goes to the text shown now.
                    phone = mEtAccount.getText().toString();
                    // An invalid number shows a hint instead of sending, and the value 2 is passed
                    // to hideError.
                    if (RegexUtils.isMobileSimple(phone)) {
                        mTvErrorHint.setVisibility(View.INVISIBLE);
                        mPresenter.sendSms(phone);
                    } else {
                        mTvErrorHint.setVisibility(View.VISIBLE);
                        mTvErrorHint.setText("请输入正确的手机号");
                        hideError(mTvErrorHint, 2);
                    }
                    break;
                case R.id.bt_ok:
                    // Without a connection, no request is made and no dialog is shown; only the
                    // hint appears.
                    if (NetworkUtils.isConnectedAndAvailable(mActivity)) {
                        mDialog.show();
                        code = mEtVerifyCode.getText().toString();
                        newPwd = mEtPwd.getText().toString();
                        // phone here is the value last stored by a text change or a send tap, not
                        // necessarily the number the SMS went to.
                        mPresenter.findPwd(phone, code, newPwd);
                    } else {
                        mTvErrorHint.setVisibility(View.VISIBLE);
                        mTvErrorHint.setText("请先连接网络");
                        hideError(mTvErrorHint, 2);
                    }
                    break;
            }
        }
    };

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

    public static FindPwdFrag getInstance() {
        FindPwdFrag findPwdFrag = new FindPwdFrag();
        Bundle bundle = new Bundle();
        findPwdFrag.setArguments(bundle);
        return findPwdFrag;
    }


    @Override
    public void sendSmsResult(int value) {
        if (StatusUtils.isSuccess(value)) {
            ToastUtils.toastCenter("验证码发送成功");
            countDown();
        } else {
            mTvErrorHint.setVisibility(View.VISIBLE);
            // Status 403 and status 500 each get their own message; every other failure gets a
            // generic one.
            if (value == 403) {
                mTvErrorHint.setText("验证码发送频繁，请稍等再试");
            } else if (value == 500) {
                mTvErrorHint.setText("服务器异常，暂时没法发送");
            } else {
                mTvErrorHint.setText("验证码发送失败");
            }
            hideError(mTvErrorHint, 2);
        }
    }


    public void countDown() {
        // intervalRange(0, 61, 0, 1s) emits 0 through 60, the first at once and then one per
        // second. The link therefore reads 60s down to 0s and is re-enabled on completion.
        // Example: tick 15 shows 45s.
        Flowable.intervalRange(0, 61, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // The null checks matter because the view fields are set to null on
                        // unbind, while ticks may still be scheduled.
                        if (mTvSendSms != null) {
                            mTvSendSms.setEnabled(false);
                            mTvSendSms.setTextColor(ContextCompat.getColor(mActivity, R.color.c8c8c8));
                            mTvSendSms.setText(60 - aLong + "s");

                        }

                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (mTvSendSms != null) {
                            mTvSendSms.setEnabled(true);
                            mTvSendSms.setTextColor(ContextCompat.getColor(mActivity, R.color.main_color_2));
                            mTvSendSms.setText("重新发送");

                        }
                    }
                }).subscribe();
    }

    @Override
    public void findPwdResult(int value) {
        // The dialog is closed first, so it goes away for every outcome.
        mDialog.cancel();
        if (StatusUtils.isSuccess(value)) {
            ToastUtils.toastCenter("修改成功");
            back();
        } else {
            // Status 400 and status 500 have specific messages; any other failure falls back to a
            // generic one.
            if (value == 400) {
                mTvErrorHint.setVisibility(View.VISIBLE);
                mTvErrorHint.setText("验证码错误");
            } else if (value == 500) {
                mTvErrorHint.setVisibility(View.VISIBLE);
                mTvErrorHint.setText("服务器异常");
            } else {
                mTvErrorHint.setVisibility(View.VISIBLE);
                mTvErrorHint.setText("无法修改");
            }

        }
        // Called for every outcome, including success, where this method does not make the hint
        // visible.
        hideError(mTvErrorHint,2);
    }

    @Override
    public FindPwdPresenter initPresenter() {
        return new FindPwdPresenter();
    }


    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
        // Needs mActivity, so it is created after the views; the bt_ok branch and findPwdResult
        // assume it exists.
        mDialog = new CustomProgressDialog(mActivity).create();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mIvFinish.setOnClickListener(mOnClickListener);
        mBtOk.setOnClickListener(mOnClickListener);
        mIvHidePwd.setOnClickListener(mOnClickListener);
        mTvSendSms.setOnClickListener(mOnClickListener);
        // The fragment itself is the watcher for all three inputs, so a change in any of them
        // re-runs checkIfCanEdit.
        mEtAccount.addTextChangedListener(this);
        mEtPwd.addTextChangedListener(this);
        mEtVerifyCode.addTextChangedListener(this);
        mBtOk.setOnClickListener(mOnClickListener);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        checkIfCanEdit();
    }

    private void checkIfCanEdit() {
        mTvErrorHint.setVisibility(View.INVISIBLE);
        code = mEtVerifyCode.getText().toString();
        phone = mEtAccount.getText().toString();
        newPwd = mEtPwd.getText().toString();
        // Submit requires a non-empty code, a number accepted by isMobileSimple and a password of
        // at least four characters. Example: abc keeps the button disabled; abcd enables it.
        if (code.length() > 0 && RegexUtils.isMobileSimple(phone) && newPwd.length() > 3) {
            mBtOk.setEnabled(true);
        } else {
            mBtOk.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_find_password;
    }
}
