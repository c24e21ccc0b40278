/*
 * Password login screen. It prefills the account field from the stored login mobile and enables
 * the login button only while both fields have acceptable lengths and the agreement tick is on. On
 * a tap it passes the entered text to the presenter. The presenter answers through loginResult,
 * which either stores the login data and opens the home screen or shows an error line. One shared
 * click listener handles every tap by comparing the tapped view with the bound fields, and two
 * text watchers re-run the button check on each edit.
 */
package com.calvono.qihuo.business.login.v6.view.frag;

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
import com.wei.android.lib.colorview.view.ColorLinearLayout;
import com.telmeren.controllers.HomeActivity;
import com.telmeren.model.User;
import com.telmeren.weight.CanCleanAllEditText;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.base.BaseMVPFragment;
import com.calvono.qihuo.business.activity.ProtocolAct;
import com.calvono.qihuo.business.login.v6.presenter.PwdLoginPresenter;
import com.calvono.qihuo.business.login.v6.view.PwdLoginView;
import com.calvono.qihuo.common.utils.AppUtils;
import com.calvono.qihuo.common.utils.NetworkUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.common.utils.ToastUtils;
import com.calvono.qihuo.dto.security.Login;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.widget.CustomProgressDialog;

/**
 * Acts as the view its own presenter reports to: initPresenter supplies the presenter, and
 * getLayoutId names the layout whose views fill the fields below.
 */
public class PwdLoginFrag extends BaseMVPFragment<PwdLoginView, PwdLoginPresenter> implements PwdLoginView {
    @BindView(R.id.iv_finish)
    ImageView mIvFinish;
    @BindView(R.id.et_account)
    CanCleanAllEditText mEtAccount;
    @BindView(R.id.et_pwd)
    CanCleanAllEditText mEtPwd;
    @BindView(R.id.iv_hide_pwd)
    ImageView mIvHidePwd;
    @BindView(R.id.tv_forget_pwd)
    TextView mTvForgetPwd;
    @BindView(R.id.bt_login)
    ColorButton mBtLogin;
    @BindView(R.id.iv_agree_article)
    ImageView mIvAgreeArticle;
    @BindView(R.id.tv_agree_article)
    TextView mTvAgreeArticle;
    @BindView(R.id.tv_error_hint)
    TextView mTvErrorHint;
    @BindView(R.id.fl_top)
    FrameLayout mFlTop;
    @BindView(R.id.line)
    View mLine;
    @BindView(R.id.iv_top_bar)
    View mIvTopBar;
    @BindView(R.id.ll_account)
    ColorLinearLayout mLlAccount;
    @BindView(R.id.ll_pwd)
    ColorLinearLayout mLlPwd;
    /**
     * Progress dialog built in initDatasAfterViews. A login tap shows it and loginResult cancels
     * it on both outcomes, so a request that never reaches loginResult leaves it showing.
     */
    private Dialog mDialog;
    /**
     * False at start, so the first tap on the eye icon reveals the password; it must flip together
     * with the input type, or the icon and the field disagree.
     */
    private boolean pwdIsVisible;

    /**
     * Kept in fields so that onDestroyView can drop them.
     */
    private MyTextAccountChangeListener accountWatcher;
    private MyTextPwdChangeListener pwdWatcher;

    /**
     * Views are told apart by equals against the bound fields, so a view that is not listed here
     * does nothing on tap.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.equals(mIvFinish)) {
                back();
            } else if (view.equals(mIvAgreeArticle)) {
                checkIfAgreeArticle();
                // Re-run after the toggle because the agreement flag is one of the conditions for
                // enabling login.
                checkBtNextCanUse();
            } else if (view.equals(mTvAgreeArticle)) {
                startActivity(new Intent(mActivity, ProtocolAct.class));
            } else if (view.equals(mIvHidePwd)) {
                if (pwdIsVisible) {
                    mIvHidePwd.setImageResource(R.drawable.login_btn_password_hidden);
                    /*
                     * InputType.TYPE_CLASS_TEXT |
                     * InputType.TYPE_TEXT_VARIATION_PASSWORD
                     */
                    mEtPwd.setInputType(129);
                } else {
                    mIvHidePwd.setImageResource(R.drawable.login_btn_password_show);
                    /*
                     * InputType.TYPE_CLASS_TEXT |
                     * InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                     */
                    mEtPwd.setInputType(145);
                }
                // Flipped after the branch, so the branch above reads the state from before this
                // tap.
                pwdIsVisible = !pwdIsVisible;
            } else if (view.equals(mTvForgetPwd)) {
                // Swaps in FindPwdFrag inside R.id.activity_login, with this fragment passed as
                // the one it leaves.
                FragHelper.getInstance().switchFragHasBack(mActivity, R.id.activity_login, PwdLoginFrag.this,
                        FindPwdFrag.getInstance());
            } else if (view.equals(mBtLogin)) {
                // When offline, no request is made and the dialog stays hidden; only the network
                // message is shown, and it is handed to hideError with 2.
                if (NetworkUtils.isConnectedAndAvailable(mActivity)) {
                    mDialog.show();
                    // Clears any earlier error before the new attempt, so a stale message does not
                    // sit beside the dialog.
                    mTvErrorHint.setVisibility(View.INVISIBLE);
                    String account = mEtAccount.getText().toString();
                    String pwd = mEtPwd.getText().toString();
                    mPresenter.pwdLogin(account, pwd);
                } else {
                    mTvErrorHint.setVisibility(View.VISIBLE);
                    mTvErrorHint.setText("网络未连接");
                    hideError(mTvErrorHint, 2);
                }

            }
        }
    };

    /**
     * Starts true, so the agreement counts as accepted until the user taps the tick off;
     * checkBtNextCanUse reads it.
     */
    private boolean mRegisterAgreeFlag = true; // 是否同意文件

    /**
     * This callback, onHiddenChanged and onResume each reapply the white status bar on a
     * visibility hint change, a hide or show, and a resume.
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
     * Each call inverts the flag, since both branches flip it, and swaps the tick image to match
     * the new state.
     */
    private void checkIfAgreeArticle() {
        if (mRegisterAgreeFlag) {// 如果选中了文件则取消
            mIvAgreeArticle.setImageResource(R.drawable.login_tick_default);
            mRegisterAgreeFlag = !mRegisterAgreeFlag;
        } else {// 如果是未选中则选中
            mIvAgreeArticle.setImageResource(R.drawable.login_tick_selected);
            mRegisterAgreeFlag = !mRegisterAgreeFlag;
        }
    }

    /**
     * Always attaches an empty arguments bundle.
     */
    public static PwdLoginFrag getInstance() {
        PwdLoginFrag pwdLoginFrag = new PwdLoginFrag();
        pwdLoginFrag.setArguments(new Bundle());
        return pwdLoginFrag;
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
        // Built once for each view setup; every login tap reuses the same dialog.
        mDialog = new CustomProgressDialog(mActivity, "登录中...").create();

        // Prefills the account only when the stored mobile is non-null and non-empty.
        if (App.getUserLoginMobile() != null && App.getUserLoginMobile().length() > 0) {
            mEtAccount.setText(App.getUserLoginMobile());
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        mTvForgetPwd.setOnClickListener(mClickListener);
        mIvFinish.setOnClickListener(mClickListener);
        mIvHidePwd.setOnClickListener(mClickListener);

        accountWatcher = new MyTextAccountChangeListener();
        mEtAccount.addTextChangedListener(accountWatcher);
        pwdWatcher = new MyTextPwdChangeListener();
        mEtPwd.addTextChangedListener(pwdWatcher);
        mBtLogin.setOnClickListener(mClickListener);
        mIvAgreeArticle.setOnClickListener(mClickListener);
        mTvAgreeArticle.setOnClickListener(mClickListener);
    }

    /**
     * The presenter calls this with the request's status; the dialog is cancelled first on both
     * paths.
     */
    @Override
    public void loginResult(int status, Login loginBean) {
        mDialog.cancel();
        // On success the login data is stored and the version recorded; then the login activity is
        // finished, and the home screen is started from it.
        if (StatusUtils.isSuccess(status)) {
            ToastUtils.toastCenter("登录成功");
            User.initLoginDatas(loginBean);
            AppUtils.putAndroidVersion(mActivity);
            mActivity.finish();
            startActivity(new Intent(mActivity, HomeActivity.class));
        } else {
            mTvErrorHint.setVisibility(View.VISIBLE);
            // Status 403 gets the wrong-credentials message; any other failing status gets the
            // generic failure message.
            if (status != 403) {
                mTvErrorHint.setText("登录失败");
            } else {
                mTvErrorHint.setText("用户名或密码错误");
            }
            hideError(mTvErrorHint, 2);
        }
    }

    /**
     * Both watchers only re-run checkBtNextCanUse on each change; their before and after hooks
     * stay empty.
     */
    private class MyTextPwdChangeListener implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            checkBtNextCanUse();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    private class MyTextAccountChangeListener implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            checkBtNextCanUse();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Also hides the error line, so any edit or tick toggle clears a shown error.
     */
    private void checkBtNextCanUse() {
        mTvErrorHint.setVisibility(View.INVISIBLE);
        String account = mEtAccount.getText().toString().trim();
        String pwd = mEtPwd.getText().toString().trim();
        // Lengths are counted after trim: the account must be 3 to 24 and the password 6 to 24,
        // inclusive, with the agreement flag on. For example, account "ab" (2) or password "12345"
        // (5) disables the button, while "abc" with "123456" and the tick on enables it.
        if (account.length() < 3 || account.length() > 24 || pwd.length() < 6 || pwd.length() > 24 || !mRegisterAgreeFlag) {
            mBtLogin.setEnabled(false);
            return;
        }
        mBtLogin.setEnabled(true);
    }

    /**
     * After super tears the view down, the watchers are released so they no longer hold the
     * fragment; initListeners makes new ones for a rebuilt view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        accountWatcher = null;
        pwdWatcher = null;
    }

    /**
     * The click listener is made once with the fragment, so it is released only with the fragment,
     * not with a view that initListeners may attach it to again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mClickListener = null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_pwd_login;
    }
}
