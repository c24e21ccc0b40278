/*
 * Resets a password with an SMS code: the user enters a phone number, requests a code, then
 * submits the code and a new password through the presenter, which answers in sendSmsResult and
 * findPwdResult. Every edit of the three inputs reruns checkIfCanEdit, which refreshes the phone,
 * code and newPwd fields and enables or disables the confirm button. The send-code tap and the
 * confirm tap also write these fields, so findPwd receives the phone last read from the account
 * box. mDialog is built in initDatasAfterViews and is used by both the confirm tap and
 * findPwdResult, so that setup must run before either. All errors go to one shared hint view that
 * is handed to hideError.
 */
package com.calvono.qihuo.business.login.v3.view.frag;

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
import com.calvono.qihuo.business.login.v3.presenter.FindPwdPresenter;
import com.calvono.qihuo.business.login.v3.view.FindPwdView;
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
    //帐号
    @BindView(R.id.et_account)
    CanCleanAllEditText mEtAccount;
    //验证码
    @BindView(R.id.et_verify_code)
    EditText mEtVerifyCode;
    //密码
    @BindView(R.id.et_pwd)
    CanCleanAllEditText mEtPwd;
    //是否隐藏密码
    @BindView(R.id.iv_hide_pwd)
    ImageView mIvHidePwd;
    //错误提示
    @BindView(R.id.tv_error_hint)
    TextView mTvErrorHint;
    //确定
    @BindView(R.id.bt_ok)
    ColorButton mBtOk;
    //验证码获取
    @BindView(R.id.tv_send_sms)
    TextView mTvSendSms;

    /**
     * Progress dialog shown while the reset request runs and cancelled in findPwdResult; it is
     * null until initDatasAfterViews has run.
     */
    private Dialog mDialog;
    /**
     * Phone, code and password as last read from the inputs; the text watcher and the click
     * handlers both write them, so each holds whatever was written last.
     */
    private String phone;
    private String code;
    private String newPwd;
    /**
     * 密码是否可见
     */
    private boolean pwdIsVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Repaints the status bar white in each of the three visibility callbacks (user-visible
        // hint, hidden change, resume), so it stays white however the fragment comes to the front.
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
    protected int getLayoutId() {
        return R.layout.frag_find_password;
    }

    /**
     * 获得对象
     */
    public static FindPwdFrag getInstance() {
        FindPwdFrag findPwdFrag = new FindPwdFrag();
        Bundle bundle = new Bundle();
        findPwdFrag.setArguments(bundle);
        return findPwdFrag;
    }

    @Override
    public void sendSmsResult(int code) {
        // Success shows a toast and starts the resend countdown; failures map 403 to the
        // rate-limit text, 500 to the server-error text, and any other code to a generic send
        // failure.
        if (StatusUtils.isSuccess(code)) {
            ToastUtils.toastCenter("验证码发送成功");
            countDown();
        } else {
            mTvErrorHint.setVisibility(View.VISIBLE);
            if (code == 403) {
                mTvErrorHint.setText("验证码发送频繁，请稍等再试");
            } else if (code == 500) {
                mTvErrorHint.setText("服务器异常，暂时没法发送");
            } else {
                mTvErrorHint.setText("验证码发送失败");
            }
            hideError(mTvErrorHint, 2);
        }
    }

    public void countDown() {
        // Emits 0 through 60, the first value at once and then one per second, 61 values in all;
        // the label shows 60 - count, so it reads 60s, 59s and so on down to 0s while the send
        // button stays disabled.
        Flowable.intervalRange(0, 61, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Long>bindToLifecycle())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long count) throws Exception {
                        // View fields are nulled when the bindings are cleared, so a tick arriving
                        // after that skips the update instead of throwing.
                        if (mTvSendSms != null) {
                            mTvSendSms.setEnabled(false);
                            mTvSendSms.setTextColor(ContextCompat.getColor(mActivity, R.color.c8c8c8));
                            mTvSendSms.setText((60 - count) + "s");
                        }
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // On completion, after the 0s tick, the button is re-enabled in the accent
                        // colour with the resend label.
                        if (mTvSendSms != null) {
                            mTvSendSms.setEnabled(true);
                            mTvSendSms.setTextColor(ContextCompat.getColor(mActivity, R.color.main_color_2));
                            mTvSendSms.setText("重新发送");
                        }
                    }
                })
                .subscribe();
    }

    @Override
    public void findPwdResult(int code) {
        // Dismisses the progress dialog before either outcome is handled, so the screen is usable
        // again after both success and failure.
        mDialog.cancel();
        // Success shows a toast and calls back(); 400 maps to a wrong-code hint, 500 to a server
        // error, and anything else to a generic failure.
        if (StatusUtils.isSuccess(code)) {
            ToastUtils.toastCenter("修改成功");
            back();
        } else {
            if (code == 400) {
                mTvErrorHint.setVisibility(View.VISIBLE);
                mTvErrorHint.setText("验证码错误");
            } else if (code == 500) {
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

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_ok:
                    // Without a connection no request is sent and the dialog is not shown; only
                    // the network hint appears.
                    if (NetworkUtils.isConnectedAndAvailable(mActivity)) {
                        mDialog.show();
                        // Code and password are re-read at tap time, but phone is not re-read here
                        // and keeps its value from the last edit or send-code tap.
                        code = mEtVerifyCode.getText().toString();
                        newPwd = mEtPwd.getText().toString();
                        mPresenter.findPwd(phone, code, newPwd);
                    } else {
                        mTvErrorHint.setVisibility(View.VISIBLE);
                        mTvErrorHint.setText("请先连接网络");
                        hideError(mTvErrorHint, 2);
                    }
                    break;
                case R.id.iv_finish:
                    back();
                    break;
                case R.id.iv_hide_pwd:
                    // Switches between the masked and visible password input types and swaps the
                    // eye icon to match, then flips the flag so the next tap reverses it.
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
                    // The phone must pass RegexUtils.isMobileSimple before any SMS request is
                    // made; a number that fails shows the invalid-phone hint instead.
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

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every change to the account, code or password input, since all three register
        // this fragment as their watcher.
        checkIfCanEdit();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 检测当前信息是否合法，可以进行下一步操作了么
     */
    private void checkIfCanEdit() {
        // Hides the hint on every keystroke, so an error shown earlier disappears as soon as the
        // user edits.
        mTvErrorHint.setVisibility(View.INVISIBLE);
        code = mEtVerifyCode.getText().toString();
        phone = mEtAccount.getText().toString();
        newPwd = mEtPwd.getText().toString();
        // All three must hold: a non-empty code, a phone passing isMobileSimple, and a password of
        // at least 4 characters. With a valid phone and code "1234", password "abc" leaves the
        // button disabled and "abcd" enables it.
        if (code.length() > 0 && RegexUtils.isMobileSimple(phone) && newPwd.length() > 3) {
            mBtOk.setEnabled(true);
        } else {
            mBtOk.setEnabled(false);
        }
    }
}
