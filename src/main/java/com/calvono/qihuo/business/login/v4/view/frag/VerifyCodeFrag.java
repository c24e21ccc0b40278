/*
 * Shows the screen where a user enters an SMS code sent to the phone passed to getInstance, runs a
 * resend countdown, and submits the code either as an SMS login or, for VERIFY_WX, through
 * snsLogin with extra ids taken from App. Clicks go to the presenter, and its answers come back
 * through sendResult, loginResult and snsResult. Those callbacks close the progress dialog, store
 * login data, and either finish the activity or move on to InviteCodeFrag. On failure they show a
 * hint instead. The type, phone and registration flag are read from the fragment arguments in
 * onAttach and stay fixed for the fragment's life.
 */
package com.calvono.qihuo.business.login.v4.view.frag;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.orhanobut.logger.Logger;
import com.wei.android.lib.colorview.view.ColorButton;
import com.wei.android.lib.colorview.view.ColorLinearLayout;
import com.telmeren.controllers.HomeActivity;
import com.telmeren.model.User;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.base.BaseMVPFragment;
import com.calvono.qihuo.business.login.v4.presenter.CodeVerifyPresenter;
import com.calvono.qihuo.business.login.v4.view.VerifyCodeView;
import com.calvono.qihuo.common.utils.AppUtils;
import com.calvono.qihuo.common.utils.NetworkUtils;
import com.calvono.qihuo.common.utils.SPUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.common.utils.ToastUtils;
import com.calvono.qihuo.dto.security.Login;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.model.bean.ErrorBeanInfo;
import com.calvono.qihuo.widget.CustomProgressDialog;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

/**
 * Description : 发送验证码
 */
public class VerifyCodeFrag extends BaseMVPFragment<VerifyCodeView, CodeVerifyPresenter> implements VerifyCodeView, View.OnClickListener {
    /**
     * Bundle keys written by getInstance and read back in onAttach; VERIFY_WX and VERIFY_TEL are
     * the two type values onClick branches on.
     */
    private static final String PHONE_FLAG = "phone_flag";
    public static final String VERIFY_TYPE_FLAG = "verify_type_flag";
    public static final int VERIFY_WX = 1 ;
    public static final int VERIFY_TEL =  2;
    private static final String HAS_REGISTER_FLAG = "has_register_flag";
    @BindView(R.id.iv_finish)
    ImageView mIvFinish;
    @BindView(R.id.tv_verif_code_hint)
    TextView mTvVerifCodeHint;
    @BindView(R.id.tv_receive_phone_hint)
    TextView mTvReceivePhoneHint;
    @BindView(R.id.et_verify_code)
    EditText mEtVerifyCode;
    @BindView(R.id.tv_get_verify_code)
    TextView mTvGetVerifyCode;
    @BindView(R.id.ll_verify_code)
    ColorLinearLayout mLlVerifyCode;
    @BindView(R.id.tv_check_right_verify_code_hint)
    TextView mTvErrorHint;
    @BindView(R.id.bt_next)
    ColorButton mBtNext;
    /**
     * Copied from the arguments in onAttach; hasRegister decides whether a successful login ends
     * the activity or continues to InviteCodeFrag.
     */
    private String phone;
    /**
     * Created in initDatasAfterViews, shown when the next button is pressed and cancelled at the
     * start of loginResult and snsResult.
     */
    private Dialog mDialog;
private int verifyType;
private boolean hasRegister;
    /**
     * Packs the three values into the arguments Bundle, which is the only shown way to supply what
     * onAttach reads.
     */
    public static VerifyCodeFrag getInstance( int flag,boolean hasRegister,String phone) {
        VerifyCodeFrag frag = new VerifyCodeFrag();
        Bundle arg = new Bundle();
        arg.putString(PHONE_FLAG, phone);
        arg.putInt(VERIFY_TYPE_FLAG, flag);
        arg.putBoolean(HAS_REGISTER_FLAG, hasRegister);
        frag.setArguments(arg);
        return frag;
    }

    /**
     * The white status bar is applied again in this hook, in onHiddenChanged and in onResume, so
     * it is restored whichever way the fragment comes back into view.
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
    public void onAttach(Context context) {
        super.onAttach(context);
        // Expects the arguments set by getInstance to be present by the time the fragment
        // attaches.
        phone = getArguments().getString(PHONE_FLAG);
        verifyType = getArguments().getInt(VERIFY_TYPE_FLAG);
        hasRegister = getArguments().getBoolean(HAS_REGISTER_FLAG);
    }

    @Override
    public CodeVerifyPresenter initPresenter() {
        return new CodeVerifyPresenter();
    }

    @Override
    protected void initDatasBeforeViews() {
        super.initDatasBeforeViews();
    }

    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
        // Built here because it needs mActivity, and it must exist before the next button can be
        // pressed.
        mDialog=new CustomProgressDialog(mActivity).create();
        mTvReceivePhoneHint.setText("验证码发送到手机：" + phone);
        // The first countdown starts as soon as the views are ready, so the resend link is locked
        // at once; sendResult starts another one after each successful resend.
        countDown();
    }

    public void countDown() {
        // intervalRange(0, 61, 0, 1, SECONDS) emits 0 through 60, the first value at once and then
        // one per second, and completes after 61 values. bindToLifecycle stops the stream with the
        // fragment lifecycle, and the null checks skip updates once the views have been cleared by
        // unbind.
        Flowable.intervalRange(0,61,0,1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long count) throws Exception {
                        if (mTvGetVerifyCode != null) {
                            mTvGetVerifyCode.setEnabled(false);
                            mTvGetVerifyCode.setTextColor(ContextCompat.getColor(mActivity, R.color.c8c8c8));
                            // Count 0 shows "60s", count 59 shows "1s" and count 60 shows "0s";
                            // completion follows right after.
                            mTvGetVerifyCode.setText(60-count + "s");
                        }
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (mTvGetVerifyCode != null) {
                            // Once the stream completes, the link is enabled again, recoloured and
                            // given the resend text.
                            mTvGetVerifyCode.setEnabled(true);
                            mTvGetVerifyCode.setTextColor(ContextCompat.getColor(mActivity, R.color.main_color_2));
                            mTvGetVerifyCode.setText("重新发送");
                        }
                    }
                }).subscribe();
    }
    @Override
    protected void initListeners() {
        super.initListeners();
        mIvFinish.setOnClickListener(this);
        mTvGetVerifyCode.setOnClickListener(this);
        mBtNext.setOnClickListener(this);
        // The watcher clears the error hint and gates the next button on the code length.
        mEtVerifyCode.addTextChangedListener(new MyTextChangeListener());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_finish:
                back();
                break;
            case R.id.tv_get_verify_code:
                // A resend is requested only when a network is available; otherwise the presenter
                // is not called and a no-network hint is shown.
                if (NetworkUtils.isConnectedAndAvailable(mActivity)) {
                    mTvErrorHint.setVisibility(View.INVISIBLE);
                    mPresenter.repeatSendVerifyCode(phone);
                } else {
                    mTvErrorHint.setVisibility(View.VISIBLE);
                    mTvErrorHint.setText("网络未连接");
                }
                break;
            case R.id.bt_next:
                if (NetworkUtils.isConnectedAndAvailable(mActivity)) {
                    // The dialog is shown before the request is dispatched; loginResult or
                    // snsResult cancels it.
                    mDialog.show();
                    mTvErrorHint.setVisibility(View.INVISIBLE);
                    // The code is trimmed before sending, while the length check in the watcher
                    // counts the untrimmed text.
                    String code = mEtVerifyCode.getText().toString().trim();
                    // VERIFY_TEL logs in by phone and code only; VERIFY_WX also passes
                    // App.getUnintId() and App.getWxOpenId().
                    if (verifyType==VERIFY_TEL){
                        Logger.e("短信登录");
                        mPresenter.smsLogin(phone,code);
                    }else if(verifyType==VERIFY_WX){
                        Logger.e("微信登录");
                        mPresenter.snsLogin(App.getUnintId(),phone,code, App.getWxOpenId());
                    }
                } else {
                    mTvErrorHint.setVisibility(View.VISIBLE);
                    mTvErrorHint.setText("网络未连接");
                    hideError(mTvErrorHint,2);
                }
                break;
        }
    }

    @Override
    public void snsResult(int code, Login login, ResponseBody errorBody) {
        // Cancelling first closes the dialog on both the success and the failure path.
        mDialog.cancel();
        Logger.e("snsResult code："+code);
        if(StatusUtils.isSuccess(code)) {
            User.initLoginDatas(login);
            // The phone is saved under "USER_LOGIN_PHONE" only after a successful login here.
            SPUtils.putString("USER_LOGIN_PHONE",phone);
            if (hasRegister){
                AppUtils.putAndroidVersion(mActivity);
                ToastUtils.toastCenter("验证成功");
                mActivity.finish();
            }else {
                // For an unregistered user the fragment is replaced by InviteCodeFrag with back
                // navigation; the first argument is true here and false in loginResult.
                FragHelper.getInstance().switchFragHasBack(mActivity,R.id.activity_login,this, InviteCodeFrag.getInstance(true,false, phone, null, null));

            }
        }else {
            mTvErrorHint.setVisibility(View.VISIBLE);
            if(errorBody!=null) {
                try {
                    // errorBody.string() reads the body once, and the JSON is mapped to
                    // ErrorBeanInfo. The switch runs on the extended error code, and any code not
                    // listed gets the generic failure text. If reading throws IOException, only
                    // the stack trace is printed, and the hint stays visible with whatever text it
                    // already had.
                    ErrorBeanInfo errorInfo = JSON.parseObject(errorBody.string(), ErrorBeanInfo.class);
                    Logger.e("login.getError() no null");
                    switch (errorInfo.getError().getExtended().getCode()) {
                        case 400101:
                            mTvErrorHint.setText("验证码错误");
                            break;
                        case 400102:
                            mTvErrorHint.setText("微信ID不合法");
                            break;
                        case 403101:
                            mTvErrorHint.setText("验证码频繁请求");
                            break;
                        case 409101:
                            mTvErrorHint.setText("用户名被占用");
                            break;
                        case 409102:
                            mTvErrorHint.setText("该手机号已绑定其他微信");
                            break;
                        default:
                            mTvErrorHint.setText("验证失败");
                            break;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }else {
                Logger.e("login.getError()  null");
                mTvErrorHint.setText("验证失败");

            }
            // hideError is called after every failure, whether or not a body was present.
            hideError(mTvErrorHint,2);

        }

    }

    @Override
    public void sendResult(int code){
        // A successful send restarts the countdown, locking the link again for the next minute.
        // Status 403 gets its own message, and every other failure status gets the generic one.
        if (StatusUtils.isSuccess(code)) {
            ToastUtils.toastCenter("发送验证码成功");
            countDown();
        } else {
            mTvErrorHint.setVisibility(View.VISIBLE);
            switch (code) {
                case 403:
                    mTvErrorHint.setText("验证码发送频繁，请稍等再发送");
                    break;
                default:
                    mTvErrorHint.setText("验证码发送失败");
                    break;
            }
            hideError(mTvErrorHint,2);
        }
    }



    private class MyTextChangeListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mTvErrorHint.setVisibility(View.INVISIBLE);
            // The button is enabled only at exactly four characters: "123" leaves it disabled,
            // "1234" enables it, and "12345" disables it again.
            mBtNext.setEnabled(s.length() == 4);

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    @Override
    public void loginResult(int code ,Login login) {
        // Unlike snsResult, this saves no phone. When hasRegister is set it also opens
        // HomeActivity, and failures are told apart by the plain status code rather than by a
        // parsed error body.
        mDialog.cancel();
        Logger.e(" loginResult code:"+code);
        if (StatusUtils.isSuccess(code)) {
            User.initLoginDatas(login);
            ToastUtils.toastCenter("登录成功");
            if (hasRegister){
                AppUtils.putAndroidVersion(mActivity);
                mActivity.finish();
                startActivity(new Intent(mActivity, HomeActivity.class));
            }else {
                FragHelper.getInstance().switchFragHasBack(mActivity,R.id.activity_login,this, InviteCodeFrag.getInstance(false,false, phone, null, null));

            }
        } else {
            mTvErrorHint.setVisibility(View.VISIBLE);
            switch (code) {
                case 409:
                    mTvErrorHint.setText("该手机号作为用户名已存在");
                    break;
                case 403:
                    mTvErrorHint.setText("验证码发送频繁");
                    break;
                case 400:
                    mTvErrorHint.setText("验证码错误");
                    break;
                default:
                    mTvErrorHint.setText("服务发送失败，无法登录");
                    break;
            }
            hideError(mTvErrorHint,2);
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.frag_verif_code_v2;
    }
}
