/*
 * Runs the password login screen. Two text watchers and one shared click listener decide when the
 * login button is enabled and what each tap does. A login tap shows the progress dialog and passes
 * the account and password to the presenter. The presenter answers through loginResult, which
 * cancels the dialog and then either stores the user data or shows an error hint. The agreement
 * flag and the password-visibility flag are state shared between the enable check and the click
 * listener. mDialog is created only in initDatasAfterViews, and both the login branch and
 * loginResult use it.
 */
package com.calvono.qihuo.business.login.v3.view.frag;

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
import com.telmeren.model.User;
import com.telmeren.weight.CanCleanAllEditText;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.base.BaseMVPFragment;
import com.calvono.qihuo.business.activity.ProtocolAct;
import com.calvono.qihuo.business.login.v3.presenter.PwdLoginPresenter;
import com.calvono.qihuo.business.login.v3.view.PwdLoginView;
import com.calvono.qihuo.common.utils.AppUtils;
import com.calvono.qihuo.common.utils.NetworkUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.common.utils.ToastUtils;
import com.calvono.qihuo.dto.security.Login;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.widget.CustomProgressDialog;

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

    // 密码是否可见
    private boolean pwdIsVisible = false;
    // 提示框
    private Dialog mDialog;
    /**
     * One listener serves every clickable view. It tells them apart with equals on the bound
     * instances rather than by id, so a branch matches only the exact view that initListeners
     * registered.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.equals(mIvFinish)) {
                back();
            } else if (view.equals(mIvAgreeArticle)) {
                // The flag is toggled before the enable check runs, so the check sees the new
                // agreement state. In the other order, the button would lag one tap behind the
                // tick.
                checkIfAgreeArticle();
                checkBtNextCanUse();
            } else if (view.equals(mTvAgreeArticle)) {
                startActivity(new Intent(mActivity, ProtocolAct.class));
            } else if (view.equals(mIvHidePwd)) {
                // The icon and input type are chosen from the old flag value, and the flag is
                // flipped afterwards. TYPE_TEXT_VARIATION_PASSWORD masks the characters, and
                // VISIBLE_PASSWORD shows them.
                if (pwdIsVisible) {
                    mIvHidePwd.setImageResource(R.drawable.login_btn_password_hidden);
                    mEtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    mIvHidePwd.setImageResource(R.drawable.login_btn_password_show);
                    mEtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                pwdIsVisible = !pwdIsVisible;
            } else if (view.equals(mTvForgetPwd)) {
                // Forgot password puts a new FindPwdFrag in the activity_login container, with
                // back navigation to return to this fragment.
                FragHelper.getInstance().switchFragHasBack(mActivity, R.id.activity_login, PwdLoginFrag.this, FindPwdFrag.getInstance());
            } else if (view.equals(mBtLogin)) {//登录
                // Connectivity is checked before any request. When offline, the hint is shown and
                // hideError is called with 2, and neither the dialog nor the presenter is used.
                if (NetworkUtils.isConnectedAndAvailable(mActivity)) {
                    mDialog.show();
                    mTvErrorHint.setVisibility(View.INVISIBLE);
                    // Both values are sent as typed, without the trim that checkBtNextCanUse
                    // applies when it measures their lengths.
                    String phone = mEtAccount.getText().toString();
                    String pwd = mEtPwd.getText().toString();
                    mPresenter.pwdLogin(phone, pwd);
                } else {
                    mTvErrorHint.setVisibility(View.VISIBLE);
                    mTvErrorHint.setText("网络未连接");
                    hideError(mTvErrorHint, 2);
                }
            }
        }
    };

    /**
     * Records whether the agreement box is ticked. It starts true, matching a selected tick, and
     * login stays disabled while it is false.
     */
    private boolean mRegisterAgreeFlag = true;

    public PwdLoginFrag() {
    }

    /**
     * This hook, onHiddenChanged and onResume all reapply the white status bar. The bar is
     * therefore restored whether the fragment becomes visible through the visibility hint, a
     * show/hide switch or a resume.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        transStatusBar(mActivity, R.color.white);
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
     * 检查是否同意协议
     */
    private void checkIfAgreeArticle() {
        // Flips mRegisterAgreeFlag. The default tick image is shown when the flag becomes false,
        // and the selected tick when it becomes true.
        if (mRegisterAgreeFlag) {
            mIvAgreeArticle.setImageResource(R.drawable.login_tick_default);
            mRegisterAgreeFlag = !mRegisterAgreeFlag;
        } else {
            mIvAgreeArticle.setImageResource(R.drawable.login_tick_selected);
            mRegisterAgreeFlag = !mRegisterAgreeFlag;
        }
    }

    /**
     * Factory that attaches an empty arguments bundle. Each call returns a new instance.
     */
    public static PwdLoginFrag getInstance() {
        Bundle args = new Bundle();
        PwdLoginFrag fragment = new PwdLoginFrag();
        fragment.setArguments(args);
        return fragment;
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
        // The progress dialog is built once here and reused for every login attempt: it is shown
        // on the login tap and cancelled in loginResult.
        mDialog = new CustomProgressDialog(mActivity, "登录中...").create();

        // The account field is prefilled with the stored login mobile only when that value is
        // non-null and non-empty; otherwise the field is left as it is.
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
        // Both watchers call checkBtNextCanUse on every edit, so the button state follows the
        // current field contents.
        mEtAccount.addTextChangedListener(new MyTextAccountChangeListener());

        mEtPwd.addTextChangedListener(new MyTextPwdChangeListener());
        mBtLogin.setOnClickListener(mClickListener);
        mIvAgreeArticle.setOnClickListener(mClickListener);
        mTvAgreeArticle.setOnClickListener(mClickListener);
    }

    /**
     * 登录结果回调
     *
     * @param status     状态
     * @param loginUser  DTO
     */
    @Override
    public void loginResult(int status, Login loginUser) {
        // The dialog is cancelled before branching, so it closes on success and on failure alike.
        mDialog.cancel();
        if (StatusUtils.isSuccess(status)) {
            ToastUtils.toastCenter("登录成功");
            //更新登录后的数据
            User.initLoginDatas(loginUser);
            AppUtils.putAndroidVersion(mActivity);
            mActivity.finish();
        } else {
            mTvErrorHint.setVisibility(View.VISIBLE);
            // Only status 403 gets the wrong-credentials text. Any other failure status, for
            // example 500, gets the generic failure text.
            if (status != 403) {
                mTvErrorHint.setText("登录失败");
            } else {
                mTvErrorHint.setText("用户名或密码错误");
            }
            hideError(mTvErrorHint, 2);
        }
    }

    /**
     * Also hides the error hint, so any edit or tick clears a shown error.
     */
    private void checkBtNextCanUse() {
        mTvErrorHint.setVisibility(View.INVISIBLE);
        String account = mEtAccount.getText().toString().trim();
        String pwd = mEtPwd.getText().toString().trim();
        // Lengths are measured after trimming. For example, account "abc" with password "12345"
        // stays disabled because 5 is below 6, while "abc" with "123456" is enabled once the
        // agreement is ticked.
        mBtLogin.setEnabled(account.length() >= 3 && account.length() <= 24
                && pwd.length() >= 6 && pwd.length() <= 24 && mRegisterAgreeFlag);
    }

    /**
     * Only onTextChanged does anything. The other two callbacks are empty, so the check runs once
     * per change.
     */
    private class MyTextAccountChangeListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            checkBtNextCanUse();
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    private class MyTextPwdChangeListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            checkBtNextCanUse();
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

}
