/*
 * Shows the account-and-password login screen, passes the entered credentials to a presenter, and
 * reacts to the result the presenter reports back. One shared click listener picks its action by
 * which view was clicked. Two text watchers and the agreement tick re-check whether the login
 * button may be enabled. A login click checks the network, shows a progress dialog and calls
 * pwdLogin; the answer arrives in loginResult, which either stores the login and opens the home
 * screen or shows an error hint. Views are bound in onCreateView and released in onDestroyView, so
 * the bound fields are usable only between those calls.
 */
package com.calvono.qihuo.business.login.v4.view.frag;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.wei.android.lib.colorview.view.ColorButton;
import com.wei.android.lib.colorview.view.ColorLinearLayout;
import com.telmeren.controllers.HomeActivity;
import com.telmeren.model.User;
import com.telmeren.weight.CanCleanAllEditText;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.base.BaseMVPFragment;
import com.calvono.qihuo.business.activity.ProtocolAct;
import com.calvono.qihuo.business.login.v4.presenter.PwdLoginPresenter;
import com.calvono.qihuo.business.login.v4.view.PwdLoginView;
import com.calvono.qihuo.common.utils.AppUtils;
import com.calvono.qihuo.common.utils.NetworkUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.common.utils.ToastUtils;
import com.calvono.qihuo.dto.security.Login;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.widget.CustomProgressDialog;

/**
 * Serves both as the fragment and as the PwdLoginView that PwdLoginPresenter reports to;
 * initPresenter supplies the presenter.
 */
public class PwdLoginFrag extends BaseMVPFragment<PwdLoginView,PwdLoginPresenter> implements PwdLoginView {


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
    @BindView(R.id.tv_agree_article)
    TextView mTvAgreeArticle;
    @BindView(R.id.iv_agree_article)
    ImageView mIvAgreeArticle;
    @BindView(R.id.iv_top_bar)
    View ivTopBar;

    /**
     * Holds the binding made in onCreateView; onDestroyView releases it, after which the bound
     * view fields are null.
     */
    Unbinder unbinder;

    /**
     * Starts false, so the first tap on the eye icon reveals the password and the next one masks
     * it again.
     */
    private boolean pwdIsVisible;

    /**
     * Created in initDatasAfterViews, shown before each login request and cancelled in
     * loginResult, so it must exist before the login button can be clicked.
     */
    private Dialog mDialog;

    /**
     * Shared by every clickable view; the action is chosen by comparing the clicked view with each
     * bound field in turn.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.equals(mIvFinish)) {
                back();
            } else if (v.equals(mIvAgreeArticle)) {
                checkIfAgreeArticle();
                // Re-checked after toggling because the agreement flag is one of the conditions
                // for enabling login.
                checkBtNextCanUse();
            } else if (v.equals(mTvAgreeArticle)) {
                startActivity(new Intent(mActivity, ProtocolAct.class));
            } else if (v.equals(mIvHidePwd)) {
                if (pwdIsVisible) {
                    mIvHidePwd.setImageResource(R.drawable.login_btn_password_hidden);
                    mEtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    mIvHidePwd.setImageResource(R.drawable.login_btn_password_show);
                    mEtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                pwdIsVisible = !pwdIsVisible;
            } else if (v.equals(mTvForgetPwd)) {
                FragHelper.getInstance().switchFragHasBack(mActivity, R.id.activity_login, PwdLoginFrag.this, FindPwdFrag.getInstance());
            } else if (v.equals(mBtLogin)) {
                // Without a network no request is sent; the error hint shows the connection
                // message instead.
                if (NetworkUtils.isConnectedAndAvailable(mActivity)) {
                    // The dialog goes up and any old error is hidden before the presenter call,
                    // whose answer comes back through loginResult.
                    mDialog.show();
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
     * Agreement starts accepted; each tap on the tick flips it, and while it is false
     * checkBtNextCanUse keeps login disabled.
     */
    private boolean mRegisterAgreeFlag = true;

    /**
     * All three visibility callbacks reapply the white status bar, so it is restored whenever this
     * fragment returns to the screen.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        transStatusBar(mActivity,R.color.white);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        transStatusBar(mActivity,R.color.white);
    }

    @Override
    public void onResume() {
        super.onResume();
        transStatusBar(mActivity,R.color.white);
    }

    /**
     * Flips the agreement flag and shows the matching image: the default tick when it becomes
     * false, the selected tick when it becomes true.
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

    public static PwdLoginFrag getInstance() {
        PwdLoginFrag fragment = new PwdLoginFrag();
        // Sets an empty arguments Bundle; nothing in this class reads arguments.
        fragment.setArguments(new Bundle());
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
        mDialog = new CustomProgressDialog(mActivity, "登录中...").create();

        // Prefills the account only when the stored login mobile is non-null and non-empty.
        if(App.getUserLoginMobile() != null && App.getUserLoginMobile().length() > 0){
            mEtAccount.setText(App.getUserLoginMobile());
        }

    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mTvForgetPwd.setOnClickListener(mClickListener);
        mIvFinish.setOnClickListener(mClickListener);
        mIvHidePwd.setOnClickListener(mClickListener);
        // Every edit in either field re-runs checkBtNextCanUse, keeping the button state in step
        // with the input.
        mEtAccount.addTextChangedListener(new MyTextAccountChangeListener());
        mEtPwd.addTextChangedListener(new MyTextPwdChangeListener());
        mBtLogin.setOnClickListener(mClickListener);
        mIvAgreeArticle.setOnClickListener(mClickListener);
        mTvAgreeArticle.setOnClickListener(mClickListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_pwd_login;
    }

    @Override
    public void loginResult(int code, Login login) {
        mDialog.cancel();
        if (StatusUtils.isSuccess(code)) {
            ToastUtils.toastCenter("登录成功");
            User.initLoginDatas(login);
            AppUtils.putAndroidVersion(mActivity);

            // The hosting activity is finished first and then used to start HomeActivity.
            mActivity.finish();
            startActivity(new Intent(mActivity, HomeActivity.class));

        }else {
            mTvErrorHint.setVisibility(View.VISIBLE);
            // Code 403 is the only one shown as a wrong username or password; every other failing
            // code gets the generic failure text.
            if (code != 403) {
                mTvErrorHint.setText("登录失败");
            } else {
                mTvErrorHint.setText("用户名或密码错误");
            }
            hideError(mTvErrorHint, 2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding needs the view returned by super.onCreateView, so it has to run after that call.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound fields, so no view callback may touch them after this point.
        unbinder.unbind();
    }

    /**
     * Also hides the error hint on every check. Login is enabled only when the trimmed account has
     * 3 to 24 characters, the trimmed password has 6 to 24, and the agreement is ticked; for
     * example, account "abc" with password "12345" stays disabled because 5 < 6.
     */
    private void checkBtNextCanUse() {
        mTvErrorHint.setVisibility(View.INVISIBLE);
        String account = mEtAccount.getText().toString().trim();
        String pwd = mEtPwd.getText().toString().trim();
        mBtLogin.setEnabled(account.length() >= 3 && account.length() <= 24 && pwd.length() >= 6 && pwd.length() <= 24 && mRegisterAgreeFlag);
    }


    /**
     * Only onTextChanged does any work; the other two callbacks are left empty.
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

    /**
     * Works like the account watcher but is attached to the password field.
     */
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
