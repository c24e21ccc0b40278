/*
 * Collects a phone number to bind during login and decides which screen comes next. Each text edit
 * runs checkBtCanUse, which enables the next button only for a number that passes
 * RegexUtils.isMobileSimple. initListeners also starts an invitation-config request and keeps its
 * body in mInvitation. Tapping next shows progressDialog and asks the presenter about the number.
 * ifHasRegister then either requests an SMS, whose smsResult opens VerifyCodeFrag, or on status
 * 404 branches on mInvitation to InviteCodeFrag or InputInvitePhoneFrag. initDatasAfterViews must
 * run before any tap, since every branch shows or hides progressDialog.
 */
package com.calvono.qihuo.business.login.v8.view.frag;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.StringUtils;
import com.orhanobut.logger.Logger;
import com.wei.android.lib.colorview.view.ColorButton;
import com.wei.android.lib.colorview.view.ColorLinearLayout;
import com.telmeren.weight.CanCleanAllEditText;
import com.calvono.qihuo.R;
import com.calvono.qihuo.base.BaseMVPFragment;
import com.calvono.qihuo.business.login.v8.presenter.BindPhonePresenter;
import com.calvono.qihuo.business.login.v8.view.BindPhoneView;
import com.calvono.qihuo.business.service.security.SecurityService;
import com.calvono.qihuo.common.rxjava.RetrofitFactory;
import com.calvono.qihuo.common.rxjava.RxSchedulers;
import com.calvono.qihuo.common.utils.RegexUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.common.utils.ToastUtils;
import com.calvono.qihuo.dto.single.Invitation;
import com.calvono.qihuo.helper.FragHelper;
import com.calvono.qihuo.model.api.LoginApi;
import com.calvono.qihuo.model.bean.invitationInfo;
import com.calvono.qihuo.widget.CustomProgressDialog;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

public class BindPhoneFrag extends BaseMVPFragment<BindPhoneView, BindPhonePresenter> implements
		BindPhoneView {


	@BindView(R.id.iv_finish)
	ImageView mIvFinish;
	@BindView(R.id.et_phone)
	CanCleanAllEditText mEtPhone;
	@BindView(R.id.tv_error_hint)
	TextView mTvErrorHint;
	@BindView(R.id.bt_next)
	ColorButton mBtNext;
	@BindView(R.id.iv_top_bar)
	View ivTopBar;
	/**
	 * Created in initDatasAfterViews and shown by next. Each outcome of ifHasRegister or smsResult
	 * hides it, so a success status in ifHasRegister leaves it showing until smsResult arrives.
	 */
	Dialog progressDialog;

	/**
	 * Filled only from a successful postInvitationCode response and then passed on to
	 * InviteCodeFrag.
	 */
	private String invitation_code;
	@BindView(R.id.tv_bind_phone)
	TextView tvBindPhone;
	@BindView(R.id.tv_bind_phone_hint)
	TextView tvBindPhoneHint;
	@BindView(R.id.ll_input_num)
	ColorLinearLayout llInputNum;
	/**
	 * Written by both next and checkBtCanUse from the same field, so it holds the number last
	 * typed or submitted. ifHasRegister, smsResult and the following screens all read it.
	 */
	private String phone;

	/**
	 * Reapplies the white status bar on every hide or show change, whichever way the flag goes, so
	 * the bar is white again when this screen comes back into view; onResume and
	 * setUserVisibleHint do the same on their own paths.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		transStatusBar(mActivity, R.color.white);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		transStatusBar(mActivity, R.color.white);
	}

	/**
	 * The arguments are an empty Bundle; the phone number and other state live only in fields.
	 */
	public static BindPhoneFrag getInstance() {
		BindPhoneFrag bindPhoneFrag = new BindPhoneFrag();
		Bundle bundle = new Bundle();
		bindPhoneFrag.setArguments(bundle);
		return bindPhoneFrag;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.frag_bind_phone;
	}

	@Override
	public void onResume() {
		super.onResume();

		transStatusBar(mActivity, R.color.white);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.iv_finish:
					back();
					break;
				case R.id.bt_next:
					next();
					break;
				default:
			}
		}
	};


	/**
	 * The dialog is shown after the request is issued, and the answer arrives in ifHasRegister.
	 */
	private void next() {
		phone = mEtPhone.getText().toString();
		mPresenter.checkPhoneHasRegister(phone);
		progressDialog.show();
	}


	/**
	 * Reached after ifHasRegister calls sendSms. On success it opens VerifyCodeFrag with
	 * VerifyCodeFrag.VERIFY_WX, carrying phone; otherwise it shows a short-lived error under the
	 * field.
	 */
	@Override
	public void smsResult(int status) {
		progressDialog.hide();
		if (StatusUtils.isSuccess(status)) {
			FragHelper.getInstance().switchFragHasBack(mActivity, R.id.activity_login, this, VerifyCodeFrag.getInstance("输入验证码", "绑定", VerifyCodeFrag.VERIFY_WX, true, phone));
		} else {
			mTvErrorHint.setVisibility(View.VISIBLE);
			mTvErrorHint.setText("验证码发送失败");
			hideError(mTvErrorHint, 2);
		}
	}

	/**
	 * A success status sends the SMS and keeps the dialog up. Status 404 routes by mInvitation,
	 * and any other status just hides the dialog. For 404 with enabled equal to 0 and an inviter
	 * mobile set, an invitation code is requested and InviteCodeFrag opens afterwards; with
	 * enabled not 0, InputInvitePhoneFrag opens at once.
	 */
	@Override
	public void ifHasRegister(int status) {
		Logger.e("ifHasRegister:" + status);
		if (StatusUtils.isSuccess(status)) {
			mPresenter.sendSms(phone);
		} else if (status == 404) {
			if (mInvitation != null) {
				if (mInvitation.getConfigs().getEnabled() == 0) {
					if (!StringUtils.isEmpty(mInvitation.getConfigs().getInviter_mobile())) {
						// Sends the typed phone paired with the inviter mobile, and
						// RxSchedulers.compose receives this fragment. Both callbacks hide the
						// dialog before they act.
						RetrofitFactory.getService(LoginApi.class)
								.postInvitationCode(phone, mInvitation.getConfigs().getInviter_mobile())
								.compose(RxSchedulers.<Response<invitationInfo>>compose(BindPhoneFrag.this))
								.subscribe(new Consumer<Response<invitationInfo>>() {
									@Override
									public void accept(Response<invitationInfo> response) throws Exception {
										progressDialog.hide();
										if (StatusUtils.isSuccess(response.code())) {
											invitationInfo body = response.body();
											invitation_code = body.getCode();
											Logger.e("获取邀请码：" + invitation_code);
											FragHelper.getInstance().switchFragHasBack(mActivity, R.id.activity_login, BindPhoneFrag.this, InviteCodeFrag.getInstance("绑定", true, phone, invitation_code, mInvitation.getConfigs().getInviter_mobile()));
										} else {
											ToastUtils.toastCenter("初始化失效");
										}
									}
								}, new Consumer<Throwable>() {
									@Override
									public void accept(Throwable throwable) throws Exception {
										progressDialog.hide();
										ToastUtils.toastCenter("初始化失效");
									}
								});
					} else {
						progressDialog.hide();
						ToastUtils.toastCenter("初始化失效");
					}
				} else {
					progressDialog.hide();
					FragHelper.getInstance().switchFragHasBack(mActivity, R.id.activity_login, this, InputInvitePhoneFrag.getInstance("绑定", true, phone));
				}
			} else {
				progressDialog.hide();
				ToastUtils.toastCenter("初始化失效");
				FragHelper.getInstance().switchFragHasBack(mActivity, R.id.activity_login, this, InputInvitePhoneFrag.getInstance("绑定", true, phone));
			}
		} else {
			progressDialog.hide();
		}
	}


	@Override
	public BindPhonePresenter initPresenter() {
		return new BindPhonePresenter();
	}


	@Override
	protected void initDatasAfterViews() {
		super.initDatasAfterViews();

		progressDialog = new CustomProgressDialog(mActivity).create();
	}

	@Override
	protected void initListeners() {
		super.initListeners();

		mIvFinish.setOnClickListener(mOnClickListener);
		mBtNext.setOnClickListener(mOnClickListener);
		mEtPhone.addTextChangedListener(new MyTextChangeListener());
		// Runs once when the listeners are set up, and the body lands in mInvitation
		// asynchronously. A non-success code or an error leaves the field null and shows a toast.
		RetrofitFactory.getService(SecurityService.class).checkInvitation()
				.compose(RxSchedulers.<Response<Invitation>>compose(this))
				.subscribe(new Consumer<Response<Invitation>>() {
					@Override
					public void accept(Response<Invitation> response) throws Exception {
						if (StatusUtils.isSuccess(response.code())) {
							mInvitation = response.body();
						} else {
							ToastUtils.toastCenter("初始化失效");
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						ToastUtils.toastCenter("初始化失效");
					}
				});
	}

	/**
	 * Hides any earlier error on every edit and enables next only while the text passes
	 * isMobileSimple.
	 */
	private void checkBtCanUse() {
		mTvErrorHint.setVisibility(View.INVISIBLE);
		phone = mEtPhone.getText().toString();
		if (RegexUtils.isMobileSimple(phone)) {
			mBtNext.setEnabled(true);
		} else {
			mBtNext.setEnabled(false);
		}
	}

	/**
	 * Only onTextChanged acts; the other two callbacks are empty.
	 */
	private class MyTextChangeListener implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

		}

		@Override
		public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			checkBtCanUse();
		}

		@Override
		public void afterTextChanged(Editable editable) {

		}
	}

	/**
	 * Invitation config from checkInvitation; it stays null until that request succeeds.
	 */
	private Invitation mInvitation;
}
