/*
 * Password login screen: the user types an account and password, the login button is enabled only
 * while both lengths fit and the agreement tick is set, and a tap on it sends the credentials to
 * the presenter, which answers through loginResult. The two text watchers and the agreement toggle
 * all lead into checkBtNextCanUse, so that one method decides whether login is allowed. One shared
 * click listener picks its action by which view was tapped, while the agreement text uses its own
 * listener that opens a privacy dialog built once and then reused. The progress dialog is created
 * in initDatasAfterViews and must exist before any login tap, since the click handler shows it and
 * loginResult cancels it.
 */
package com.calvono.qihuo.business.login.v8.view.frag;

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
import com.telmeren.dialog.common.NormalDialog;
import com.telmeren.model.OnlineConfig;
import com.telmeren.model.User;
import com.telmeren.weight.CanCleanAllEditText;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.base.BaseMVPFragment;
import com.calvono.qihuo.business.activity.ProtocolAct;
import com.calvono.qihuo.business.login.v8.presenter.PwdLoginPresenter;
import com.calvono.qihuo.business.login.v8.view.PwdLoginView;
import com.calvono.qihuo.common.utils.AppUtils;
import com.calvono.qihuo.common.utils.NetworkUtils;
import com.calvono.qihuo.common.utils.SPUtils;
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
  /**
   * Kept as fields so onDestroyView can drop them; each watcher re-checks the login button on
   * every change to its field.
   */
  private MyTextAccountChangeListener watcher1;
  private MyTextPwdChangeListener watcher2;
  /**
   * Progress dialog shown while a login request is pending; it is null until initDatasAfterViews
   * creates it.
   */
  private Dialog mDialog;
  /**
   * Single handler for most taps, chosen by comparing the tapped view with the bound fields;
   * initListeners registers it on each of those views.
   */
  private View.OnClickListener mClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      if (v.equals(mIvFinish)) {
        back();
      } else if (v.equals(mIvAgreeArticle)) {
        // The agreement flag is flipped first, so the re-check that follows sees the new value.
        checkIfAgreeArticle();
        checkBtNextCanUse();
      } else if (v.equals(mTvAgreeArticle)) {
        startActivity(new Intent(mActivity, ProtocolAct.class));
      } else if (v.equals(mIvHidePwd)) {
        // pwdIsVisible starts false, so the first tap shows the text as a visible password and
        // sets the flag to true; the next tap masks it again.
        if (pwdIsVisible) {
          mIvHidePwd.setImageResource(R.drawable.login_btn_password_hidden);
          mEtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
          mIvHidePwd.setImageResource(R.drawable.login_btn_password_show);
          mEtPwd.setInputType(
              InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        pwdIsVisible = !pwdIsVisible;
      } else if (v.equals(mTvForgetPwd)) {
        // Swaps in the find-password fragment inside the activity_login container, with back
        // navigation leading back to this fragment.
        FragHelper.getInstance()
            .switchFragHasBack(mActivity, R.id.activity_login, PwdLoginFrag.this,
                FindPwdFrag.getInstance());
      } else if (v.equals(mBtLogin)) {
        // When offline the presenter is never called; the error line is shown instead and passed
        // to hideError with the value 2.
        if (NetworkUtils.isConnectedAndAvailable(mActivity)) {
          // The spinner stays up until loginResult cancels it.
          mDialog.show();
          mTvErrorHint.setVisibility(View.INVISIBLE);
          String userName = mEtAccount.getText().toString();
          String pwd = mEtPwd.getText().toString();
          mPresenter.pwdLogin(userName, pwd);
        } else {
          mTvErrorHint.setVisibility(View.VISIBLE);
          mTvErrorHint.setText("网络未连接");
          hideError(mTvErrorHint, 2);
        }
      }
    }
  };
  /**
   * Tracks whether the password is currently shown as plain text.
   */
  private boolean pwdIsVisible;
  @BindView(R.id.iv_agree_article)
  ImageView mIvAgreeArticle;
  @BindView(R.id.tv_agree_article)
  TextView mTvAgreeArticle;
  /**
   * The agreement starts out accepted, so typing valid input alone can enable the button.
   */
  private boolean mRegisterAgreeFlag = true;
  /**
   * Confirming the privacy dialog sets the tick icon to selected and marks the agreement as
   * accepted.
   */
  private final NormalDialog.DialogListener userAgreementDialogListener = new NormalDialog.DialogListener() {
    @Override
    protected void ok() {
      helper.setImageResource(R.id.iv_agree_article, R.drawable.login_tick_selected);
      mRegisterAgreeFlag = true;
    }
  };
  private NormalDialog userAgreementDialog;

  private final View.OnClickListener showArticle = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // Built on the first tap only; later taps show the same dialog with the same content.
      if (userAgreementDialog == null) {
        userAgreementDialog =  NormalDialog.Create(getActivity())
            .title("隐私政策")
            .content(OnlineConfig.GetUserAgreement())
            .listener(userAgreementDialogListener);
      }
      userAgreementDialog.show();
    }
  };

  /**
   * These three callbacks all reapply the white status bar, one for each way the fragment can
   * become visible again.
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
   * Toggles mRegisterAgreeFlag and swaps the tick to match: true becomes false with the default
   * icon, and false becomes true with the selected icon.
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

  /**
   * Factory that gives the fragment an empty argument bundle.
   */
  public static PwdLoginFrag getInstance() {
    PwdLoginFrag frag = new PwdLoginFrag();
    frag.setArguments(new Bundle());
    return frag;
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
    // Prefills the account with the stored login name when there is one; a null or empty name
    // leaves the field unchanged.
    if (App.getUserLoginUserName() != null && App.getUserLoginUserName().length() > 0) {
      mEtAccount.setText(App.getUserLoginUserName());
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
    // The agreement text opens the privacy dialog through showArticle instead of going through
    // mClickListener.
    mTvAgreeArticle.setOnClickListener(showArticle);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.frag_pwd_login;
  }

  @Override
  public void loginResult(int status, Login pwdLogin) {
    // The spinner is dismissed first, on success and on failure alike.
    mDialog.cancel();
    if (StatusUtils.isSuccess(status)){
      ToastUtils.toastCenter("登录成功~");
      User.initLoginDatas(pwdLogin);
      AppUtils.putAndroidVersion(mActivity);
      // Saves the trimmed account name under the USER_LOGIN_USERNAME key.
      SPUtils.putString("USER_LOGIN_USERNAME", mEtAccount.getText().toString().trim());
      mActivity.finish();

      // HomeActivity is started only when App.change is false; otherwise finishing the current
      // activity is the only navigation.
      if (!App.change) {
        startActivity(new Intent(mActivity, HomeActivity.class));
      }
    }else {
      mTvErrorHint.setVisibility(View.VISIBLE);
      // A 403 status gets the wrong-credentials message; any other failure status gets the generic
      // failure message.
      if (status != 403) {
        mTvErrorHint.setText("登录失败");
      } else {
        mTvErrorHint.setText("用户名或密码错误");
      }
      hideError(mTvErrorHint, 2);
    }
  }

  /**
   * Hides the error line, then enables login only when the trimmed account is 3 to 24 characters,
   * the trimmed password 6 to 24, and the agreement is accepted. For example, account "abc" with
   * password "12345" leaves the button disabled, and one more password character enables it.
   */
  private void checkBtNextCanUse() {
    mTvErrorHint.setVisibility(View.INVISIBLE);
    String account = mEtAccount.getText().toString().trim();
    String pwd = mEtPwd.getText().toString().trim();
    boolean canUse = account.length() >= 3 && account.length() <= 24 && pwd.length() >= 6
        && pwd.length() <= 24 && mRegisterAgreeFlag;
    mBtLogin.setEnabled(canUse);
  }


  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Drops the references to the click listener and both watchers once the view is destroyed.
    mClickListener = null;
    watcher1 = null;
    watcher2 = null;
  }

  /**
   * Both watchers only re-run checkBtNextCanUse on each text change; their before and after hooks
   * do nothing.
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
