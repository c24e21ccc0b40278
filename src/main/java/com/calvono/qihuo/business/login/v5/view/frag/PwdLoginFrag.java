/*
 * Runs the account-and-password login screen. Two text watchers and the agreement tick recompute
 * whether the login button is enabled. A login click sends the field text to the presenter while a
 * progress dialog is shown. The presenter answers through loginResult, which closes the dialog and
 * then either stores the login data and opens the home screen or shows a timed error hint. One
 * shared click listener also handles the password eye icon, the forgot-password link and the
 * protocol label, and every visibility callback resets the status bar to white.
 */
package com.calvono.qihuo.business.login.v5.view.frag;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.wei.android.lib.colorview.view.ColorButton;
import com.wei.android.lib.colorview.view.ColorLinearLayout;
import com.telmeren.controllers.HomeActivity;
import com.telmeren.model.User;
import com.telmeren.weight.CanCleanAllEditText;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.base.BaseMVPFragment;
import com.calvono.qihuo.business.activity.ProtocolAct;
import com.calvono.qihuo.business.login.v5.presenter.PwdLoginPresenter;
import com.calvono.qihuo.business.login.v5.view.PwdLoginView;
import com.calvono.qihuo.common.utils.AppUtils;
import com.calvono.qihuo.common.utils.NetworkUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.common.utils.ToastUtils;
import com.calvono.qihuo.dto.security.Login;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.widget.CustomProgressDialog;

/**
 * 账户密码登录页
 */
public class PwdLoginFrag extends BaseMVPFragment<PwdLoginView, PwdLoginPresenter> implements PwdLoginView {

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
    ColorLinearLayout mLlAccount;
    @BindView(R.id.et_pwd)
    CanCleanAllEditText mEtPwd;
    @BindView(R.id.iv_hide_pwd)
    ImageView mIvHidePwd;
    @BindView(R.id.ll_pwd)
    ColorLinearLayout mLlPwd;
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
     * Kept in fields so onDestroyView can drop them; both watchers call checkBtNextCanUse on every
     * edit.
     */
    private MyTextAccountChangeListener watcher1;
    private MyTextPwdChangeListener watcher2;
    private Dialog mDialog;
    /**
     * Starts false, matching a masked field; the eye click swaps the icon and input type first,
     * then flips this flag.
     */
    private boolean pwdIsVisible;
    /**
     * One listener serves every clickable view and picks a branch by comparing the clicked view
     * with the bound fields, so only views wired in initListeners reach it.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.equals(mIvFinish)) {
                back();
            } else if (v.equals(mIvAgreeArticle)) {
                checkIfAgreeArticle();
                // The button is rechecked right after the toggle because its enabled state depends
                // on the agreement flag as well as on the field lengths.
                checkBtNextCanUse();
            } else if (v.equals(mTvAgreeArticle)) {
                startActivity(new Intent(mActivity, ProtocolAct.class));
            }
            /** 可见性切换 */
            else if (v.equals(mIvHidePwd)) {
                // From the initial false state, the first tap shows the password in plain text and
                // the next tap masks it again.
                if (pwdIsVisible) {
                    mIvHidePwd.setImageResource(R.drawable.login_btn_password_hidden);
                    mEtPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                            | InputType.TYPE_CLASS_TEXT);
                } else {
                    mIvHidePwd.setImageResource(R.drawable.login_btn_password_show);
                    mEtPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                            | InputType.TYPE_CLASS_TEXT);
                }
                pwdIsVisible = !pwdIsVisible;
            } else if (v.equals(mTvForgetPwd)) {
                FragHelper.getInstance().switchFragHasBack(mActivity, R.id.activity_login, PwdLoginFrag.this, FindPwdFrag.getInstance());
            } else if (v.equals(mBtLogin)) {
                // Without a usable network nothing is sent and the dialog stays closed, so
                // loginResult is not called for this tap.
                if (NetworkUtils.isConnectedAndAvailable(mActivity)) {
                    mDialog.show();
                    mTvErrorHint.setVisibility(View.INVISIBLE);
                    // Both values are sent as typed, without trimming, while checkBtNextCanUse
                    // measured trimmed lengths.
                    String phone = mEtAccount.getText().toString();
                    String password = mEtPwd.getText().toString();
                    mPresenter.pwdLogin(phone, password);
                } else {
                    mTvErrorHint.setVisibility(View.VISIBLE);
                    mTvErrorHint.setText("网络未连接");
                    hideError(mTvErrorHint,2);
                }
            }
        }
    };

    /**
     * Flips the agreement flag and swaps the tick image to match. The flag starts true, so the
     * first tap shows the unticked image, and the caller's recheck then disables login.
     */
    private void checkIfAgreeArticle() {
        if (mRegisterAgreeFlag) {
            mIvAgreeArticle.setImageResource(R.drawable.login_tick_default);
            mRegisterAgreeFlag = !mRegisterAgreeFlag;
        } else {

            mIvAgreeArticle.setImageResource(R.drawable.login_tick_selected);
            mRegisterAgreeFlag = !mRegisterAgreeFlag;
        }
    }

    /** 是否已同意协议 */
    private boolean mRegisterAgreeFlag = true;
    /**
     * Factory that attaches an empty argument bundle; nothing in this class reads from it.
     */
    public static PwdLoginFrag getInstance() {
        PwdLoginFrag frag = new PwdLoginFrag();
        Bundle bundle = new Bundle();
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_pwd_login;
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
        // The login click shows this dialog and loginResult cancels it, so both depend on this
        // step having run first.
        mDialog = new CustomProgressDialog(mActivity, "登录中...").create();
        // 直接加载上次登录的账号
        if(App.getUserLoginMobile()!=null &&App.getUserLoginMobile().length()>0){
            mEtAccount.setText(App.getUserLoginMobile());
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
        // The dialog is closed before either outcome is handled.
        mDialog.cancel();
        if (StatusUtils.isSuccess(result)) {
            ToastUtils.toastCenter("登录成功");
            // Login data is stored first; after that the login activity is finished and the home
            // screen is opened.
            User.initLoginDatas(login);
            AppUtils.putAndroidVersion(mActivity);
            mActivity.finish();
            startActivity(new Intent(mActivity, HomeActivity.class));
        } else {
            mTvErrorHint.setVisibility(View.VISIBLE);
            // A result of 403 gets the wrong-credentials text, and every other failure code gets
            // the generic failure text. For example, 500 shows the generic text.
            if (result != 403) {
                mTvErrorHint.setText("登录失败");
            } else {
                mTvErrorHint.setText("用户名或密码错误");
            }
            hideError(mTvErrorHint,2);
        }

    }

    private class MyTextPwdChangeListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            checkBtNextCanUse();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    private class MyTextAccountChangeListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            checkBtNextCanUse();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * 功能：检测账号和密码是否有效，决定登录按钮是否可用
     */
    private void checkBtNextCanUse() {
        // Every edit or tick hides a visible error hint before the check runs.
        mTvErrorHint.setVisibility(View.INVISIBLE);
        String account = mEtAccount.getText().toString().trim();
        String pwd = mEtPwd.getText().toString().trim();
        /** 至少三位*/
        if (account.length() >= 3 && account.length() <= 24
                && pwd.length() >= 6 && pwd.length() <= 24
                && mRegisterAgreeFlag) {
            // Enabled only when the trimmed account has 3 to 24 characters, the trimmed password
            // has 6 to 24 and the agreement is ticked. For example, an account of "ab" keeps the
            // button disabled whatever the password, and so does a 25-character password.
            mBtLogin.setEnabled(true);
        } else {
            mBtLogin.setEnabled(false);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Only the fragment's own references are cleared; this method does not detach the
        // listeners from the views.
        mClickListener = null;
        watcher1 = null;
        watcher2 = null;
    }

    /**
     * All three visibility paths (user-visible hint, show/hide and resume) reapply the white
     * status bar, so it is restored however the screen comes back into view.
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

}
