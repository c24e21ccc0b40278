/*
 * Resets a password using a phone number, an SMS code and a new password. The fragment is itself
 * the TextWatcher for all three fields, so each edit reruns checkIfCanEdit and toggles the OK
 * button. The send-SMS text checks the number and asks the presenter; a successful sendSmsResult
 * starts a 60-second countdown that locks that text. OK needs a network connection, shows mDialog
 * and calls findPwd with the phone, code and newPwd fields that the click and edit handlers share.
 * findPwdResult cancels the dialog and goes back on success.
 */
package com.calvono.qihuo.business.login.v8.view.frag;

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
import com.calvono.qihuo.business.login.v8.presenter.FindPwdPresenter;
import com.calvono.qihuo.business.login.v8.view.FindPwdView;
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
	@BindView(R.id.et_pwd)
	CanCleanAllEditText mEtPwd;
	@BindView(R.id.iv_hide_pwd)
	ImageView mIvHidePwd;
	@BindView(R.id.tv_error_hint)
	TextView mTvErrorHint;
	@BindView(R.id.bt_ok)
	ColorButton mBtOk;
	@BindView(R.id.tv_send_sms)
	TextView mTvSendSms;
	/**
	 * Created in initDatasAfterViews, shown by the OK tap and cancelled in findPwdResult.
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

	public static FindPwdFrag getInstance() {
		FindPwdFrag findPwdFrag = new FindPwdFrag();
		Bundle bundle = new Bundle();
		findPwdFrag.setArguments(bundle);
		return findPwdFrag;
	}

	/**
	 * Starts false; each tap on iv_hide_pwd swaps the icon and the input type and then flips it,
	 * so it tracks whether the password is shown.
	 */
	private boolean pwdIsVisible;
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.iv_finish:
					back();
					break;
				case R.id.iv_hide_pwd:
					if (pwdIsVisible) {
						mIvHidePwd.setImageResource(R.drawable.login_btn_password_hidden);
						mEtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					} else {
						mIvHidePwd.setImageResource(R.drawable.login_btn_password_show);
						mEtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					}
					pwdIsVisible = !pwdIsVisible;
					break;
				// phone is not reread here and holds what checkIfCanEdit or the send-SMS tap last
				// read, while code and newPwd are refreshed from their fields.
				case R.id.bt_ok:
					if (NetworkUtils.isConnectedAndAvailable(mActivity)) {
						mDialog.show();
						code = mEtVerifyCode.getText().toString();
						newPwd = mEtPwd.getText().toString();
						mPresenter.findPwd(phone, code, newPwd);
					} else {
						mTvErrorHint.setVisibility(View.VISIBLE);
						mTvErrorHint.setText("请先连接网络");
						hideError(mTvErrorHint, 2);
					}
					break;
				// The presenter is called only for a number that passes isMobileSimple, and its
				// result comes back in sendSmsResult.
				case R.id.tv_send_sms:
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
	private String code;
	private String phone;
	private String newPwd;

	@Override
	protected int getLayoutId() {
		return R.layout.frag_find_password;
	}

	/**
	 * Status 403 and status 500 get their own messages, and any other failure gets a generic one.
	 * Only success starts countDown.
	 */
	@Override
	public void sendSmsResult(int status) {
		if (StatusUtils.isSuccess(status)) {
			ToastUtils.toastCenter("验证码发送成功");
			countDown();
		} else {
			mTvErrorHint.setVisibility(View.VISIBLE);
			if (status == 403) {
				mTvErrorHint.setText("验证码发送频繁，请稍等再试");
			} else if (status == 500) {
				mTvErrorHint.setText("服务器异常，暂时没法发送");
			} else {
				mTvErrorHint.setText("验证码发送失败");
			}
			hideError(mTvErrorHint, 2);
		}
	}

	/**
	 * intervalRange(0, 61, 0, 1, SECONDS) emits 0 at once and then 1 through 60 one second apart,
	 * so the label reads 60s down to 0s over 60 seconds and the stream completes after the last
	 * value. For example, value 15 shows 45s. bindToLifecycle ends the stream with the fragment,
	 * and the null checks cover views already cleared by unbind.
	 */
	public void countDown() {
		Flowable.intervalRange(0, 61, 0, 1, TimeUnit.SECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.compose(this.<Long>bindToLifecycle())
				.doOnNext(new Consumer<Long>() {
					@Override
					public void accept(Long aLong) throws Exception {
						if (mTvSendSms != null) {
							mTvSendSms.setEnabled(false);
							mTvSendSms.setTextColor(ContextCompat.getColor(mActivity, R.color.c8c8c8));
							mTvSendSms.setText((60 - aLong) + "s");
						}
					}
				})
				.doOnComplete(new Action() {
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
	 * Status 400 and status 500 map to specific messages, and other failures to a generic one.
	 * hideError runs on both paths, and on success it runs after back().
	 */
	@Override
	public void findPwdResult(int status) {
		mDialog.cancel();
		if (StatusUtils.isSuccess(status)) {
			ToastUtils.toastCenter("修改成功");
			back();
		} else {
			if (status == 400) {
				mTvErrorHint.setVisibility(View.VISIBLE);
				mTvErrorHint.setText("验证码错误");
			} else if (status == 500) {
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

	/**
	 * A single mOnClickListener dispatches by view id, and all three inputs share this fragment as
	 * their watcher.
	 */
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


	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		checkIfCanEdit();
	}

	/**
	 * Enabling OK needs a non-empty code, a number that passes isMobileSimple and a password of at
	 * least 4 characters. For example, '123' keeps OK disabled, while '1234' enables it if the
	 * other two checks pass. It also hides any shown error on each edit.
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
	public void afterTextChanged(Editable s) {

	}
}
