/*
 * Password login screen: the user types an account and password, keeps the terms box ticked and
 * taps login, which shows a progress dialog and hands the credentials to PwdLoginPresenter. The
 * presenter answers through loginResult, which either stores the login data and leaves for the
 * home screen or shows a short error hint. Both text watchers and the terms toggle call
 * checkBtNextCanUse, so the login button's enabled state is recomputed from the current fields and
 * the shared agree flag after every change. The dialog is built in initDatasAfterViews, so that
 * step must run before any login click reaches mDialog.show().
 */
package com.calvono.qihuo.business.login.v7.view.frag;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.wei.android.lib.colorview.view.ColorButton;
import com.telmeren.controllers.HomeActivity;
import com.telmeren.model.User;
import com.telmeren.weight.CanCleanAllEditText;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.base.BaseMVPFragment;
import com.calvono.qihuo.business.activity.ProtocolAct;
import com.calvono.qihuo.business.login.v7.presenter.PwdLoginPresenter;
import com.calvono.qihuo.business.login.v7.view.PwdLoginView;
import com.calvono.qihuo.common.utils.AppUtils;
import com.calvono.qihuo.common.utils.NetworkUtils;
import com.calvono.qihuo.common.utils.SPUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.common.utils.ToastUtils;
import com.calvono.qihuo.dto.security.Login;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.widget.CustomProgressDialog;

public class PwdLoginFrag extends BaseMVPFragment<PwdLoginView, PwdLoginPresenter> implements PwdLoginView {
    /**
     * The bound view fields below are filled by PwdLoginFrag_ViewBinding from the layout and set
     * back to null by its unbind.
     */
    @BindView(R.id.iv_top_bar)
    View mIvTopBar;
    @BindView(R.id.iv_finish)
    ImageView mIvFinish;
    @BindView(R.id.fl_top)
    FrameLayout mFlTop;
    @BindView(R.id.line)
    View mLine;
    @BindView(R.id.et_account)
    CanCleanAllEditText mEtAccount;
    @BindView(R.id.ll_account)
    com.wei.android.lib.colorview.view.ColorLinearLayout mLlAccount;
    @BindView(R.id.et_pwd)
    CanCleanAllEditText mEtPwd;
    @BindView(R.id.iv_hide_pwd)
    ImageView mIvHidePwd;
    @BindView(R.id.ll_pwd)
    com.wei.android.lib.colorview.view.ColorLinearLayout mLlPwd;
    @BindView(R.id.tv_error_hint)
    TextView mTvErrorHint;
    @BindView(R.id.tv_forget_pwd)
    TextView mTvForgetPwd;
    @BindView(R.id.bt_login)
    ColorButton mBtLogin;
    @BindView(R.id.iv_agree_article)
    ImageView mIvAgreeArticle;
    @BindView(R.id.tv_agree_article)
    TextView mTvAgreeArticle;
    /**
     * 登录中的进度Dialog
     */
    private Dialog mDialog;
    /**
     * False until the first eye-icon click, then flipped on every click, so it always holds the
     * state the last click applied.
     */
    private boolean pwdIsVisible;
    /**
     * A single listener serves every clickable view, picking the branch by comparing the clicked
     * view with each bound field.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.equals(mIvFinish)) {
                back();
            } else if (v.equals(mIvAgreeArticle)) {
                // The flag is toggled first so the following check sees the new value, which means
                // unticking the box disables the login button at once.
                checkIfAgreeArticle();
                checkBtNextCanUse();
            } else if (v.equals(mTvAgreeArticle)) {
                startActivity(new Intent(mActivity, ProtocolAct.class));
            } else if (v.equals(mIvHidePwd)) {
                // Each branch applies the opposite icon and input type to the current state, and
                // the flag is flipped only afterwards.
                if (pwdIsVisible) {
                    mIvHidePwd.setImageResource(R.drawable.login_btn_password_hidden);
                    mEtPwd.setInputType(129);
                } else {
                    mIvHidePwd.setImageResource(R.drawable.login_btn_password_show);
                    mEtPwd.setInputType(145);
                }
                pwdIsVisible = !pwdIsVisible;
            } else if (v.equals(mTvForgetPwd)) {
                FragHelper.getInstance().switchFragHasBack(mActivity, R.id.activity_login, PwdLoginFrag.this,
                        FindPwdFrag.getInstance());
            } else if (v.equals(mBtLogin)) {
                // When offline, only the hint is shown; neither the dialog nor the presenter is
                // touched.
                if (NetworkUtils.isConnectedAndAvailable(mActivity)) {
                    mDialog.show();
                    // An older error hint is hidden before the new attempt.
                    mTvErrorHint.setVisibility(View.INVISIBLE);
                    String userName = mEtAccount.getText().toString();
                    String password = mEtPwd.getText().toString();
                    // The raw field text is sent, while checkBtNextCanUse measures the trimmed
                    // text.
                    mPresenter.pwdLogin(userName, password);
                } else {
                    mTvErrorHint.setVisibility(View.VISIBLE);
                    mTvErrorHint.setText("网络未连接");
                    hideError(mTvErrorHint, 2);
                }
            }
        }
    };
    /**
     * 用于判断注册隐私条款时是否打钩子，默认为同意打钩子
     */
    private boolean mRegisterAgreeFlag = true;
    /**
     * Kept as fields so onDestroyView can drop them.
     */
    private MyTextAccountChangeListener watcher1;
    private MyTextPwdChangeListener watcher2;

    /**
     * The white status bar is reapplied on visibility, show/hide and resume callbacks, so it is
     * restored however the screen comes back into view.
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

    /**
     * 切换隐私条款checkbox的打钩状态
     */
    private void checkIfAgreeArticle() {
        // Flips the agree flag and swaps the tick image to match the new value.
        if (mRegisterAgreeFlag) {
            mIvAgreeArticle.setImageResource(R.drawable.login_tick_default);
            mRegisterAgreeFlag = !mRegisterAgreeFlag;
        } else {
            mIvAgreeArticle.setImageResource(R.drawable.login_tick_selected);
            mRegisterAgreeFlag = !mRegisterAgreeFlag;
        }
    }

    /**
     * Each call builds a new instance with an empty argument bundle.
     */
    public static PwdLoginFrag getInstance() {
        PwdLoginFrag fragment = new PwdLoginFrag();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public PwdLoginPresenter initPresenter() {
        return new PwdLoginPresenter();
    }

    @Override
    protected void initDatasBeforeViews() {
        super.initDatasBeforeViews();
    }

    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
        //初始化数据
        mDialog = new CustomProgressDialog(mActivity, "登录中...").create();
        //初始化login页面的username
        if (!(App.getUserLoginUserName() == null)) {
            if (App.getUserLoginUserName().length() > 0) {
                mEtAccount.setText(App.getUserLoginUserName());
            }
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mTvForgetPwd.setOnClickListener(mClickListener);
        mIvFinish.setOnClickListener(mClickListener);
        mIvHidePwd.setOnClickListener(mClickListener);
        watcher1 = new MyTextAccountChangeListener();
        mEtAccount.addTextChangedListener(watcher1);
        watcher2 = new MyTextPwdChangeListener();
        mEtPwd.addTextChangedListener(watcher2);
        mBtLogin.setOnClickListener(mClickListener);
        mIvAgreeArticle.setOnClickListener(mClickListener);
        mTvAgreeArticle.setOnClickListener(mClickListener);
    }

    @Override
    public void loginResult(int result, Login login) {
        // The progress dialog is closed first, on both the success and the failure path.
        mDialog.cancel();
        if (StatusUtils.isSuccess(result)) {
            ToastUtils.toastCenter("登录成功");
            // 写入用户信息
            User.initLoginDatas(login);
            AppUtils.putAndroidVersion(mActivity);
            //存储用户登录的userName
            SPUtils.putString("USER_LOGIN_USERNAME", mEtAccount.getText().toString().trim());
            // 跳转到首页
            mActivity.finish();
            // The login activity is always finished; the home screen is started only when
            // App.change is false.
            if (!App.change) {
                startActivity(new Intent(mActivity, HomeActivity.class));
            }
        } else {
            mTvErrorHint.setVisibility(View.VISIBLE);
            // 输入错误
            switch (result) {
                // A 403 code gets the wrong-name-or-password message; any other failing code gets
                // the general failure message.
                case 403:
                    mTvErrorHint.setText("用户名或密码错误");
                    break;
                default:
                    mTvErrorHint.setText("登录失败");
            }
            hideError(mTvErrorHint, 2);
        }
    }

    /**
     * 判断使用该按钮逻辑
     */
    private void checkBtNextCanUse() {
        // Any change to the inputs also clears a shown error hint.
        mTvErrorHint.setVisibility(View.INVISIBLE);
        String accountName = mEtAccount.getText().toString().trim();
        String pwd = mEtPwd.getText().toString().trim();
        // Enabled only for a trimmed account of 3 to 24 chars, a trimmed password of 6 to 24 chars
        // and a ticked box: "abc" with "123456" passes, while "ab", or a password "  12345 " (5
        // chars after trimming), keeps the button disabled.
        mBtLogin.setEnabled(accountName.length() >= 3 && accountName.length() <= 24 &&
                pwd.length() >= 6 && pwd.length() <= 24 && mRegisterAgreeFlag);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener and watchers are released together with the view.
        mClickListener = null;
        watcher1 = null;
        watcher2 = null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_pwd_login;
    }

    /**
     * Both watchers react only in onTextChanged, rechecking the button on each keystroke in their
     * field.
     */
    private class MyTextAccountChangeListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            checkBtNextCanUse();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    private class MyTextPwdChangeListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            checkBtNextCanUse();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
