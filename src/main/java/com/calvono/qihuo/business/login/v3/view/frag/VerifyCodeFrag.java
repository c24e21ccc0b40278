/*
 * Screen where the user types the code sent to a phone, then signs in by SMS or through a WeChat
 * binding, chosen by the verify type. getInstance packs the phone, type and registration flag into
 * arguments, and onAttach reads them back. After the views are set up, a 60-second resend
 * countdown starts and clicks go to CodeVerifyPresenter. The presenter answers through sendResult,
 * loginResult or snsResult. On failure these show a message in mTvErrorHint and pass it to
 * hideError. On success they store the login and either finish the activity or switch to
 * InviteCodeFrag, depending on hasRegister.
 */
package com.calvono.qihuo.business.login.v3.view.frag;

import android.app.Dialog;
import android.content.Context;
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
import com.telmeren.model.User;
import com.calvono.qihuo.App;
import com.calvono.qihuo.R;
import com.calvono.qihuo.base.BaseMVPFragment;
import com.calvono.qihuo.business.login.v3.presenter.CodeVerifyPresenter;
import com.calvono.qihuo.business.login.v3.view.VerifyCodeView;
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
 * 验证码输入界面
 */

public class VerifyCodeFrag extends BaseMVPFragment<VerifyCodeView, CodeVerifyPresenter>
    implements VerifyCodeView, View.OnClickListener {
  @BindView(R.id.iv_top_bar) View mIvTopBar;
  @BindView(R.id.iv_finish) ImageView mIvFinish;//返回
  @BindView(R.id.tv_verif_code_hint) TextView mTvVerifCodeHint;
  @BindView(R.id.tv_receive_phone_hint) TextView mTvReceivePhoneHint;
  @BindView(R.id.et_verify_code) EditText mEtVerifyCode;
  @BindView(R.id.tv_get_verify_code) TextView mTvGetVerifyCode;
  @BindView(R.id.ll_verify_code) ColorLinearLayout mLlVerifyCode;
  @BindView(R.id.tv_check_right_verify_code_hint) TextView mTvErrorHint;
  @BindView(R.id.bt_next) ColorButton mBtNext;

  /**
   * Argument keys shared by getInstance, which writes them, and onAttach, which reads them.
   */
  private static final String PHONE_FLAG = "phone_flag";
  public static final String VERIFY_TYPE_FLAG = "verify_type_flag";
  private static final String HAS_REGISTER_FLAG = "has_register_flag";
  /**
   * Values for verifyType; the bt_next handler calls smsLogin for VERIFY_TEL and snsLogin for
   * VERIFY_WX.
   */
  public static final int VERIFY_WX = 1;
  public static final int VERIFY_TEL = 2;
  private int verifyType;
  private boolean hasRegister;
  private String phone;
  private Dialog mDialog;

  /**
   * The values travel in the arguments Bundle, not in fields, because Android restores arguments
   * when it re-creates the fragment.
   */
  public static VerifyCodeFrag getInstance(int verifyType, boolean hasRegister, String phone) {
    VerifyCodeFrag verifyCodeFrag = new VerifyCodeFrag();
    Bundle bundle = new Bundle();
    bundle.putString(PHONE_FLAG, phone);
    bundle.putInt(VERIFY_TYPE_FLAG, verifyType);
    bundle.putBoolean(HAS_REGISTER_FLAG, hasRegister);
    verifyCodeFrag.setArguments(bundle);
    return verifyCodeFrag;
  }

  @Override protected int getLayoutId() {
    return R.layout.frag_verif_code_v2;
  }

  /**
   * The status bar colour is set again whenever the fragment becomes visible, whether by paging,
   * by unhiding or by resuming.
   */
  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    transStatusBar(mActivity, R.color.white);
  }

  @Override public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    transStatusBar(mActivity, R.color.white);
  }

  @Override public void onResume() {
    super.onResume();
    transStatusBar(mActivity, R.color.white);
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    // Each missing key reads as a default: null for the phone, 0 for the type and false for the
    // flag.
    phone = getArguments().getString(PHONE_FLAG);
    verifyType = getArguments().getInt(VERIFY_TYPE_FLAG);
    hasRegister = getArguments().getBoolean(HAS_REGISTER_FLAG);
  }

  @Override public CodeVerifyPresenter initPresenter() {
    return new CodeVerifyPresenter();
  }

  @Override protected void initDatasBeforeViews() {
    super.initDatasBeforeViews();
  }

  @Override protected void initDatasAfterViews() {
    super.initDatasAfterViews();
    // Created once here; bt_next shows it, and loginResult and snsResult cancel it.
    mDialog = new CustomProgressDialog(mActivity).create();
    mTvReceivePhoneHint.setText("验证码发送到手机：" + phone);
    // Starts on entry, so the resend link stays disabled for the first 60 seconds.
    countDown();
  }

  //倒计时
  public void countDown() {
    // Emits 0 through 60, the first at once and then one per second, so the label counts from
    // "60s" to "0s" (tick 15 shows "45s"). After the last tick the stream completes and re-enables
    // the link. bindToLifecycle ends the stream along with the fragment's lifecycle.
    Flowable.intervalRange(0, 61, 0, 1, TimeUnit.SECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .compose(bindToLifecycle())
        .doOnNext(new Consumer<Long>() {
          @Override public void accept(Long aLong) throws Exception {
            // unbind nulls the views, and a tick can still arrive after that, so each callback
            // returns early when the view is gone.
            if (mTvGetVerifyCode == null) {
              return;
            }
            // Disabled while counting so the link cannot ask for another code before the countdown
            // ends.
            mTvGetVerifyCode.setEnabled(false);
            mTvGetVerifyCode.setTextColor(ContextCompat.getColor(mActivity, R.color.c8c8c8));
            mTvGetVerifyCode.setText((60 - aLong) + "s");
          }
        })
        .doOnComplete(new Action() {
          @Override public void run() throws Exception {
            if (mTvGetVerifyCode == null) {
              return;
            }
            mTvGetVerifyCode.setEnabled(true);
            mTvGetVerifyCode.setTextColor(ContextCompat.getColor(mActivity, R.color.main_color_2));
            mTvGetVerifyCode.setText("重新发送");
          }
        })
        .subscribe();
  }

  @Override protected void initListeners() {
    super.initListeners();
    mIvFinish.setOnClickListener(this);
    mTvGetVerifyCode.setOnClickListener(this);
    mBtNext.setOnClickListener(this);
    // The watcher alone decides whether bt_next is enabled.
    mEtVerifyCode.addTextChangedListener(new MyTextChangeListener());
  }

  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.iv_finish:
        back();
        break;
      case R.id.tv_get_verify_code:
        // Without a network the request is skipped and the message stays visible; unlike the
        // bt_next branch, this one does not call hideError.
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
          // The dialog stays open until loginResult or snsResult cancels it.
          mDialog.show();
          mTvErrorHint.setVisibility(View.INVISIBLE);
          // Trimmed here, but the watcher counts length before trimming, so surrounding spaces
          // still count toward the four characters.
          String verifyCode = mEtVerifyCode.getText().toString().trim();
          if (verifyType == VERIFY_TEL) {
            Logger.e("短信登录");
            mPresenter.smsLogin(phone, verifyCode);
          } else if (verifyType == VERIFY_WX) {
            Logger.e("微信登录");
            // The WeChat branch also sends App.getUnintId() and App.getWxOpenId() to the
            // presenter.
            mPresenter.snsLogin(App.getUnintId(), phone, verifyCode, App.getWxOpenId());
          }
        } else {
          mTvErrorHint.setVisibility(View.VISIBLE);
          mTvErrorHint.setText("网络未连接");
          hideError(mTvErrorHint, 2);
        }
        break;
    }
  }

  /**
   * Each edit hides the error and enables bt_next only at exactly four characters: "123" and
   * "12345" leave it disabled, while "1234" enables it.
   */
  private class MyTextChangeListener implements TextWatcher {
    @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
      mTvErrorHint.setVisibility(View.INVISIBLE);
      mBtNext.setEnabled(charSequence.length() == 4);
    }

    @Override public void afterTextChanged(Editable editable) {

    }
  }

  /**
   * Unlike loginResult, which maps the status code itself, this picks its message from the
   * extended code in the JSON error body.
   */
  @Override public void snsResult(int code, Login login, ResponseBody errorBody) {
    mDialog.cancel();
    Logger.e("snsResult code：" + code);

    if (!StatusUtils.isSuccess(code)) {
      mTvErrorHint.setVisibility(View.VISIBLE);
      if (errorBody != null) {
        try {
          // The error body can be read only once. If reading or parsing fails, the generic message
          // is shown.
          ErrorBeanInfo errorBeanInfo = JSON.parseObject(errorBody.string(), ErrorBeanInfo.class);
          Logger.e("login.getError() no null");
          // A null error or extended part throws NullPointerException, and the catch below turns
          // that into the generic failure text, as it does for codes not listed.
          switch (errorBeanInfo.getError().getExtended().getCode()) {
            case 400101:
              mTvErrorHint.setText("验证码错误");//验证码错误
              break;
            case 400102:
              mTvErrorHint.setText("微信ID不合法");//微信 ID 不合法
              break;
            case 403101:
              mTvErrorHint.setText("验证码频繁请求");//验证码频繁请求
              break;
            case 409101:
              mTvErrorHint.setText("用户名被占用");//用户名被占用
              break;
            case 409102:
              mTvErrorHint.setText("该手机号已绑定其他微信");//该手机号已绑定其他微信
              break;
            default:
              mTvErrorHint.setText("验证失败");
              break;
          }
        } catch (IOException | RuntimeException e) {
          e.printStackTrace();
          mTvErrorHint.setText("验证失败");
        }
      } else {
        Logger.e("login.getError()  null");
        mTvErrorHint.setText("验证失败");
      }
      hideError(mTvErrorHint, 2);
      // Returning here keeps a failed response from storing login data.
      return;
    }
    User.initLoginDatas(login);
    // Only this path also saves the phone under "USER_LOGIN_PHONE"; loginResult does not.
    SPUtils.putString("USER_LOGIN_PHONE", phone);
    if (hasRegister) {
      AppUtils.putAndroidVersion(mActivity);
      ToastUtils.toastCenter("验证成功");
      mActivity.finish();
    } else {
      // When hasRegister is false, InviteCodeFrag replaces this screen inside R.id.activity_login
      // through FragHelper.
      FragHelper.getInstance()
          .switchFragHasBack(mActivity, R.id.activity_login, this, InviteCodeFrag.getInstance());
    }
  }

  /**
   * Resending never shows the dialog, so nothing is cancelled here. On success the countdown
   * restarts, and on failure 403 gets its own message while other codes get the generic one.
   */
  @Override public void sendResult(int code) {
    if (StatusUtils.isSuccess(code)) {
      ToastUtils.toastCenter("发送验证码成功");
      countDown();
      return;
    }
    mTvErrorHint.setVisibility(View.VISIBLE);
    switch (code) {
      case 403:
        mTvErrorHint.setText("验证码发送频繁，请稍等再发送");
        break;
      default:
        mTvErrorHint.setText("验证码发送失败");
        break;
    }
    hideError(mTvErrorHint, 2);
  }

  @Override public void loginResult(int code, Login login) {
    mDialog.cancel();
    Logger.e(" loginResult code:" + code);
    // Success stores the login before the branch on hasRegister finishes the activity or moves on
    // to InviteCodeFrag.
    if (StatusUtils.isSuccess(code)) {
      User.initLoginDatas(login);
      ToastUtils.toastCenter("登录成功");
      if (hasRegister) {
        AppUtils.putAndroidVersion(mActivity);
        mActivity.finish();
      } else {
        FragHelper.getInstance()
            .switchFragHasBack(mActivity, R.id.activity_login, this, InviteCodeFrag.getInstance());
      }
      return;
    }

    mTvErrorHint.setVisibility(View.VISIBLE);
    // Maps the status code directly; for example, 400 shows the wrong-code text and any unlisted
    // code shows the service-failure text.
    switch (code) {
      case 400:
        mTvErrorHint.setText("验证码错误");
        break;
      case 403:
        mTvErrorHint.setText("验证码发送频繁");
        break;
      case 409:
        mTvErrorHint.setText("该手机号作为用户名已存在");
        break;
      default:
        mTvErrorHint.setText("服务发送失败，无法登录");
        break;
    }
    hideError(mTvErrorHint, 2);
  }
}
