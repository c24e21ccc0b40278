/*
 * Password-reset screen: the user enters a phone number, an SMS code and a new password. The
 * send-SMS link validates the number and calls presenter.sendSms; a successful sendSmsResult
 * starts a 60-second countdown that disables the link. The fragment is the TextWatcher of all
 * three fields, and OK is enabled only when the code is non-empty, the number passes
 * isMobileSimple and the password has at least four characters. OK checks the network, shows
 * mDialog and calls findPwd. findPwdResult dismisses the dialog and either goes back or shows an
 * error mapped from the status. phone, code and newPwd are shared between the watcher, the click
 * handler and the presenter call.
 */
package com.calvono.qihuo.business.login.v7.view.frag;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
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
import com.calvono.qihuo.business.login.v7.presenter.FindPwdPresenter;
import com.calvono.qihuo.business.login.v7.view.FindPwdView;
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

public class FindPwdFrag extends BaseMVPFragment<FindPwdView, FindPwdPresenter> implements FindPwdView, TextWatcher {

    @BindView(R.id.iv_finish)
    ImageView mIvFinish;
    @BindView(R.id.et_account)
    CanCleanAllEditText mEtAccount;
    @BindView(R.id.et_verify_code)
    EditText mEtVerifyCode;
    @BindView(R.id.iv_hide_pwd)
    ImageView mIvHidePwd;
    @BindView(R.id.tv_error_hint)
    TextView mTvErrorHint;
    @BindView(R.id.bt_ok)
    ColorButton mBtOk;
    @BindView(R.id.tv_send_sms)
    TextView mTvSendSms;
    @BindView(R.id.et_pwd)
    CanCleanAllEditText mEtPwd;

    /**
     * False at start, so the first eye click takes the else branch; it is flipped after every
     * click.
     */
    private boolean pwdIsVisible;
    /**
     * phone is stored by checkIfCanEdit and by the send-SMS click, and the OK click uses that
     * stored value. Only code and newPwd are re-read at click time.
     */
    private String phone, code, newPwd;
    private Dialog mDialog;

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
        FindPwdFrag fragment = new FindPwdFrag();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void sendSmsResult(int status) {
        // 403 and 500 get their own messages; any other failure gets the generic one.
        if (StatusUtils.isSuccess(status)) {
            ToastUtils.toastCenter("验证码发送成功");
            countDown();
        } else {
            mTvErrorHint.setVisibility(View.VISIBLE);
            if (status == 403) {
                mTvErrorHint.setText("验证码发送频繁，请稍等再试");
            } else if (status == 500) {
                mTvErrorHint.setText("服务器异常，暂时没法发送");
            } else {
                mTvErrorHint.setText("验证码发送失败");
            }
            hideError(mTvErrorHint, 2);

        }
    }

    /**
     * intervalRange emits 0 to 60, one per second starting at once, so the label reads 60s down to
     * 0s. For example, the first emission 0 shows "60s" and the last emission 60 after sixty
     * seconds shows "0s". Completion then re-enables the link with the resend text.
     * bindToLifecycle ends the stream with the fragment. The null checks cover ticks after the
     * views have been unbound.
     */
    public void countDown() {
        Flowable.intervalRange(0, 61, 0, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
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
    public void findPwdResult(int status) {
        // Dismisses the dialog shown by the OK click before any branch, so it closes on success
        // and on every error.
        mDialog.cancel();
        if (StatusUtils.isSuccess(status)) {
            ToastUtils.toastCenter("修改成功");
            // On success the screen is left, so no error hint is needed.
            back();
        } else if (status == 400) {
            mTvErrorHint.setVisibility(View.VISIBLE);
            mTvErrorHint.setText("验证码错误");
        } else if (status == 500) {
            mTvErrorHint.setVisibility(View.VISIBLE);
            mTvErrorHint.setText("服务器异常");
        } else {
            mTvErrorHint.setVisibility(View.VISIBLE);
            mTvErrorHint.setText("无法修改");
        }
        hideError(mTvErrorHint, 2);
    }

    @Override
    public FindPwdPresenter initPresenter() {
        return new FindPwdPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_find_password;
    }

    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
        mDialog = new CustomProgressDialog(mActivity).create();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mIvFinish.setOnClickListener(mOnClickListener);
        mBtOk.setOnClickListener(mOnClickListener);
        mIvHidePwd.setOnClickListener(mOnClickListener);
        mTvSendSms.setOnClickListener(mOnClickListener);
        mEtAccount.addTextChangedListener(this);
        mEtPwd.addTextChangedListener(this);
        mEtVerifyCode.addTextChangedListener(this);
        mBtOk.setOnClickListener(mOnClickListener);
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
        // The password check is length greater than 3: "abc" keeps OK disabled, while "abcd"
        // enables it if the other two fields also pass.
        if (code.length() > 0 && RegexUtils.isMobileSimple(phone) && newPwd.length() > 3) {
            mBtOk.setEnabled(true);
        } else {
            mBtOk.setEnabled(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_finish:
                    back();
                    break;
                case R.id.bt_ok:
                    // Without a connection no request is sent and the dialog is never shown, so
                    // findPwdResult will not run.
                    if (NetworkUtils.isConnectedAndAvailable(mActivity)) {
                        mDialog.show();
                        code = mEtVerifyCode.getText().toString();
                        newPwd = mEtPwd.getText().toString();
                        mPresenter.findPwd(phone, code, newPwd);
                    } else {
                        mTvErrorHint.setVisibility(View.VISIBLE);
                        mTvErrorHint.setText("请先连接网络");
                        hideError(mTvErrorHint, 2);
                    }
                    //请求数据
                    break;
                case R.id.iv_hide_pwd:
                    // Switches the password field between two input types and swaps the eye icon
                    // to match. The flag tracks which state is current.
                    if (pwdIsVisible) {
                        mIvHidePwd.setImageResource(R.drawable.login_btn_password_hidden);
                        mEtPwd.setInputType(129);
                    } else {
                        mIvHidePwd.setImageResource(R.drawable.login_btn_password_show);
                        mEtPwd.setInputType(0x00000091);
                    }
                    pwdIsVisible = !pwdIsVisible;
                    break;
                case R.id.tv_send_sms:
                    // The number is re-read and validated before each send, and a valid number
                    // hides any earlier hint.
                    phone = mEtAccount.getText().toString();
                    if (RegexUtils.isMobileSimple(phone)) {
                        mTvErrorHint.setVisibility(View.INVISIBLE);
                        mPresenter.sendSms(phone);
                    } else {
                        mTvErrorHint.setVisibility(View.VISIBLE);
                        mTvErrorHint.setText("请输入正确的手机号");
                        hideError(mTvErrorHint, 2);
                    }
                    break;
            }

        }
    };
}
