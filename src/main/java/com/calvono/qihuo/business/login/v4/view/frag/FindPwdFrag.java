/*
 * Password reset screen: the user enters a phone number, requests an SMS code, then types the code
 * and a new password and submits them through FindPwdPresenter. Edits in any of the three inputs
 * re-run checkIfCanEdit, which gates the OK button. Both the watcher and the send-code click write
 * phone, code and newPwd, and the OK click sends those values. sendSmsResult and findPwdResult
 * turn a status into a message or the next step. A successful send starts a 60-second resend
 * countdown on the send-code label.
 */
package com.calvono.qihuo.business.login.v4.view.frag;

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
import com.calvono.qihuo.business.login.v4.presenter.FindPwdPresenter;
import com.calvono.qihuo.business.login.v4.view.FindPwdView;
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
     * False while the password is masked; flipped by each tap on the eye icon.
     */
    private boolean pwdIsVisible;
    /**
     * Progress dialog created in initDatasAfterViews, shown on submit and cancelled in
     * findPwdResult.
     */
    private Dialog mDialog;
    private String phone;
    private String code;
    private String newPwd;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_finish:
                    back();
                    break;
                case R.id.bt_ok:
                    // Without a connection no request is made, and the hint shows a
                    // connect-to-network message instead.
                    if (NetworkUtils.isConnectedAndAvailable(mActivity)) {
                        mDialog.show();
                        code = mEtVerifyCode.getText().toString();
                        newPwd = mEtPwd.getText().toString();
                        // phone is not re-read here; it holds the value last stored by the watcher
                        // or the send-code click.
                        mPresenter.findPwd(phone, code, newPwd);
                    } else {
                        mTvErrorHint.setVisibility(View.VISIBLE);
                        mTvErrorHint.setText("请先连接网络");
                        hideError(mTvErrorHint, 2);
                    }
                    break;
                case R.id.tv_send_sms:
                    // A code is requested only for a number that passes RegexUtils.isMobileSimple;
                    // otherwise an invalid-number hint is shown.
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
                case R.id.iv_hide_pwd:
                    // Swaps the icon and the input type together, between masked and visible
                    // password input. Because the flag starts false, the first tap shows the text.
                    if (pwdIsVisible) {
                        mIvHidePwd.setImageResource(R.drawable.login_btn_password_hidden);
                        mEtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    } else {
                        mIvHidePwd.setImageResource(R.drawable.login_btn_password_show);
                        mEtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    }
                    pwdIsVisible = !pwdIsVisible;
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

    /**
     * Empty arguments Bundle so the arguments are non-null.
     */
    public static FindPwdFrag getInstance() {
        FindPwdFrag findPwdFrag = new FindPwdFrag();
        findPwdFrag.setArguments(new Bundle());
        return findPwdFrag;
    }

    /**
     * On success, a toast confirms and the countdown starts. A failure shows a message chosen by
     * status: 403 gets a too-frequent message, 500 a server error, and anything else a generic
     * failure. The hint is then passed to hideError.
     */
    @Override
    public void sendSmsResult(int status) {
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
     * intervalRange(0, 61, 0, 1 s) emits 0 at once and then 1 to 60 once a second, so the label
     * reads 60s, 59s, down to 0s. After tick 60 the completion action re-enables the label and
     * sets the resend text. Updates run on the main thread, and bindToLifecycle ends the stream
     * with the fragment's lifecycle.
     */
    public void countDown() {

        Flowable.intervalRange(0, 61, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) throws Exception {
                        // The label may already be unbound when a late tick arrives, so the view
                        // is checked before use.
                        if (mTvSendSms != null) {
                            mTvSendSms.setEnabled(false);
                            mTvSendSms.setTextColor(ContextCompat.getColor(mActivity, R.color.c8c8c8));
                            mTvSendSms.setText((60 - tick) + "s");
                        }

                    }
                }).doOnComplete(new Action() {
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

    /**
     * The dialog is cancelled first on every path. Success shows a toast and returns via back(). A
     * 400 shows a wrong-code message, a 500 a server error, and any other status a cannot-change
     * message. hideError runs on both paths.
     */
    @Override
    public void findPwdResult(int status) {
        mDialog.cancel();
        if (StatusUtils.isSuccess(status)) {
            ToastUtils.toastCenter("修改成功");

            back();
        } else {
            if (status == 400) {
                mTvErrorHint.setVisibility(View.VISIBLE);
                mTvErrorHint.setText("验证码错误");
            } else if (status == 500) {
                mTvErrorHint.setVisibility(View.VISIBLE);
                mTvErrorHint.setText("服务器异常");
            } else {
                mTvErrorHint.setVisibility(View.VISIBLE);
                mTvErrorHint.setText("无法修改");
            }

        }

        hideError(mTvErrorHint, 2);
    }

    @Override
    public FindPwdPresenter initPresenter() {
        return new FindPwdPresenter();
    }

    /**
     * mDialog exists only after this runs, and the OK click path needs it.
     */
    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
        mDialog = new CustomProgressDialog(mActivity).create();
    }


    /**
     * All three inputs share this fragment as their TextWatcher, so any edit re-validates the
     * form.
     */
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
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        checkIfCanEdit();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * OK is enabled only when the code is non-empty, the phone passes the mobile check and the
     * password has at least 4 characters. For example, "abc" keeps it disabled, and "abcd" enables
     * it if the other two conditions hold. Each call also hides the error hint and refreshes the
     * three cached strings.
     */
    private void checkIfCanEdit() {
        mTvErrorHint.setVisibility(View.INVISIBLE);
        code = mEtVerifyCode.getText().toString();
        phone = mEtAccount.getText().toString();
        newPwd = mEtPwd.getText().toString();
        if (code.length() > 0 && RegexUtils.isMobileSimple(phone) && newPwd.length() > 3)
            mBtOk.setEnabled(true);
        else mBtOk.setEnabled(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_find_password;
    }
}
