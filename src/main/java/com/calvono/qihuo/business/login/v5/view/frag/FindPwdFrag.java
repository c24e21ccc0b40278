/*
 * Runs a password reset form made of a phone number, an SMS code and a new password. The fragment
 * itself watches all three inputs and enables the OK button only when every rule holds. Tapping
 * send SMS checks the number and calls the presenter; a success in sendSmsResult starts a
 * 60-second countdown on the send label. Tapping OK checks the network, shows a progress dialog
 * and calls findPwd, and findPwdResult closes the dialog and reports the outcome. The phone, code
 * and newPwd fields are shared between the watcher, the click handler and these callbacks.
 */
package com.calvono.qihuo.business.login.v5.view.frag;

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
import com.calvono.qihuo.business.login.v5.presenter.FindPwdPresenter;
import com.calvono.qihuo.business.login.v5.view.FindPwdView;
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
     * Starts false and is flipped by each tap on the eye icon, which also swaps the input type of
     * the password field.
     */
    private boolean pwdIsVisible;//默认为不可见
    /**
     * Filled by the text watcher and by the send SMS tap; the OK tap reads this field and does not
     * read the phone input again.
     */
    private String phone;
    private String code;
    private String newPwd;
    /**
     * Built in initDatasAfterViews; it is shown on the OK tap and cancelled in findPwdResult.
     */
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

    /**
     * Attaches an empty Bundle, so this fragment carries no arguments.
     */
    public static FindPwdFrag getInstance() {
        FindPwdFrag frag = new FindPwdFrag();
        Bundle bundle = new Bundle();
        frag.setArguments(bundle);
        return frag;
    }

    /**
     * Success starts the countdown; a failure shows one message for 403, another for 500, and a
     * general one for every other status.
     */
    @Override
    public void sendSmsResult(int result) {
        if (StatusUtils.isSuccess(result)) {
            ToastUtils.toastCenter("验证码发送成功");
            countDown();
        } else {
            mTvErrorHint.setVisibility(View.VISIBLE);

            if (result == 403) {
                mTvErrorHint.setText("验证码发送频繁，请稍等再试");
            } else if (result == 500) {
                mTvErrorHint.setText("服务器异常，暂时没法发送");
            } else {
                mTvErrorHint.setText("验证码发送失败");
            }
            hideError(mTvErrorHint, 2);
        }
    }

    /**
     * intervalRange emits 0 through 60, the first at once and then one per second, so the label
     * reads 60s, 59s and so on down to 0s. For example, tick 15 shows 45s. The label stays
     * disabled and grey until completion re-enables it for resending. bindToLifecycle stops the
     * stream when the fragment's lifecycle ends, and both callbacks check for a null label because
     * the views can already be unbound.
     */
    public void countDown() {
        //倒计时60秒
        Flowable.intervalRange(0, 61, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())//主线程回调
                .compose(bindToLifecycle())
                .doOnNext(new Consumer<Long>() {//每次回调时sendVerifycode 60-1
                    @Override
                    public void accept(Long time) throws Exception {
                        if (mTvSendSms != null) {
                            mTvSendSms.setEnabled(false);
                            mTvSendSms.setTextColor(ContextCompat.getColor(mActivity, R.color.c8c8c8));
                            mTvSendSms.setText((60 - time) + "s");
                        }
                    }
                })
                .doOnComplete(new Action() {//结束回调时，修改UI
                    @Override
                    public void run() throws Exception {
                        if (mTvSendSms != null) {
                            mTvSendSms.setEnabled(true);
                            mTvSendSms.setTextColor(ContextCompat.getColor(mActivity, R.color.main_color_2));
                            mTvSendSms.setText("重新发送");
                        }
                    }
                })
                .subscribe();
    }

    /**
     * The dialog is cancelled first, so it closes for every status. Success shows a toast and goes
     * back, 400 reports a wrong code, 500 a server error, and any other status a general failure.
     */
    @Override
    public void findPwdResult(int result) {
        mDialog.cancel();
        if (StatusUtils.isSuccess(result)) {
            ToastUtils.toastCenter("修改成功");
            back();
        } else if (result == 400) {
            mTvErrorHint.setVisibility(View.VISIBLE);
            mTvErrorHint.setText("验证码错误");
        } else if (result == 500) {
            mTvErrorHint.setVisibility(View.VISIBLE);
            mTvErrorHint.setText("服务器异常");
        } else {
            mTvErrorHint.setVisibility(View.VISIBLE);
            mTvErrorHint.setText("无法修改");
        }
        // Runs for every outcome, success included.
        hideError(mTvErrorHint, 2);
    }

    @Override
    public FindPwdPresenter initPresenter() {
        return new FindPwdPresenter();
    }

    /**
     * Created here rather than in a field initializer because the dialog needs mActivity.
     */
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

        // The fragment is the watcher for all three inputs, so any edit in any of them re-runs
        // checkIfCanEdit.
        mEtAccount.addTextChangedListener(this);
        mEtPwd.addTextChangedListener(this);
        mEtVerifyCode.addTextChangedListener(this);

        mBtOk.setOnClickListener(mOnClickListener);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        checkIfCanEdit();
    }

    /**
     * Enables OK only when the code is non-empty, the phone passes isMobileSimple and the password
     * has at least four characters. For example, a code of 1, a valid phone and abc leaves it
     * disabled, while abcd enables it. Every edit also hides the error hint.
     */
    private void checkIfCanEdit() {
        mTvErrorHint.setVisibility(View.INVISIBLE);

        code = mEtVerifyCode.getText().toString();
        phone = mEtAccount.getText().toString();
        newPwd = mEtPwd.getText().toString();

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

    /**
     * One listener serves all four clickable views and switches on their id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.iv_finish:
                    back();
                    break;
                case R.id.bt_ok:
                    // With no network, the dialog is never shown, so no findPwdResult is needed to
                    // close it.
                    if (NetworkUtils.isConnectedAndAvailable(mActivity)) {
                        mDialog.show();
                        code = mEtVerifyCode.getText().toString();
                        newPwd = mEtPwd.getText().toString();

                        // Sends the phone kept in the field, while code and newPwd are read fresh
                        // just above.
                        mPresenter.findPwd(phone, code, newPwd);

                    } else {
                        mTvErrorHint.setVisibility(View.VISIBLE);
                        mTvErrorHint.setText("请先连接网络");
                        hideError(mTvErrorHint, 2);
                    }

                    break;
                case R.id.tv_send_sms:
                    // The number is validated here as well, because the send label is enabled
                    // regardless of the form state.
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

                    // Switching between the two password variations shows or masks the text; the
                    // icon is swapped to match the new state.
                    if(pwdIsVisible){//显示，则隐藏
                        mIvHidePwd.setImageResource(R.drawable.login_btn_password_hidden);
                        mEtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    }else {//隐藏，则显示
                        mIvHidePwd.setImageResource(R.drawable.login_btn_password_show);
                        mEtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    }
                    pwdIsVisible=!pwdIsVisible;
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.frag_find_password;
    }
}
