/*
 * Lets a user enter a mobile number and, depending on whether it is already registered, request an
 * SMS code and continue to VerifyCodeFrag. The next button stores the number and calls
 * checkPhoneHasRegister, and the view callbacks ifHasRegister and smsResult then receive the
 * status codes that drive each step. On the unregistered path, the invitation settings loaded into
 * mInvitation by initListeners decide between two routes: fetching an invitation code before
 * sending the SMS, or handing over to InputInvitePhoneFrag. The fields phone, isRegister and
 * invitation_code carry state between these callbacks, and progressDialog must exist before next
 * runs.
 */
package com.calvono.qihuo.business.login.v6.view.frag;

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
import com.calvono.qihuo.business.login.v6.presenter.BindPhonePresenter;
import com.calvono.qihuo.business.login.v6.view.BindPhoneView;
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

import retrofit2.Response;

public class BindPhoneFrag extends BaseMVPFragment<BindPhoneView, BindPhonePresenter> implements BindPhoneView {

    /**
     * Refreshed on every text change and again in next. The later callbacks read this field rather
     * than a captured copy, so they use whatever number it holds at that moment.
     */
    private String phone;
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

    @BindView(R.id.tv_bind_phone)
    TextView tvBindPhone;
    @BindView(R.id.tv_bind_phone_hint)
    TextView tvBindPhoneHint;
    @BindView(R.id.ll_input_num)
    ColorLinearLayout llInputNum;


    /**
     * One listener serves both the next and finish views by switching on the id. Clicks from any
     * other id do nothing.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.bt_next:
                    next();
                    break;
                case R.id.iv_finish:
                    back();
                    break;
            }
        }
    };

    /**
     * The dialog is shown here and hidden in smsResult or in ifHasRegister when the request ends
     * without sending an SMS.
     */
    private void next() {
        phone = mEtPhone.getText().toString();
        // The number is stored in the field before the check starts, so sendSms and the fragment
        // switches use the same number the check was made for.
        mPresenter.checkPhoneHasRegister(phone);
        progressDialog.show();
    }

    /**
     * Set only when postInvitationCode succeeds; once set it is never cleared.
     */
    private String invitation_code;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The white status bar is reapplied here, in setUserVisibleHint and in onResume, so it is
        // restored however the fragment becomes visible again.
        transStatusBar(mActivity, R.color.white);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        transStatusBar(mActivity, R.color.white);
    }

    /**
     * The attached Bundle is empty, and nothing in this class reads arguments back.
     */
    public static BindPhoneFrag getInstance() {
        BindPhoneFrag bindPhoneFrag = new BindPhoneFrag();
        Bundle bundle = new Bundle();
        bindPhoneFrag.setArguments(bundle);
        return bindPhoneFrag;
    }

    @Override
    public void onResume() {
        super.onResume();
        transStatusBar(mActivity, R.color.white);
    }

    @Override
    public void smsResult(int value) {
        progressDialog.hide();
        // On failure the button flow stops here with an error hint, and the value 2 is passed to
        // hideError.
        if (StatusUtils.isSuccess(value)) {
            // Example: an unregistered number whose invitation fetch succeeded has isRegister true
            // and a code, so the four-argument VerifyCodeFrag gets the code. A registered number
            // sets isRegister false and never passes a code, even if invitation_code remains from
            // an earlier attempt.
            if (isRegister) {
                if (!StringUtils.isEmpty(invitation_code)) {
                    FragHelper.getInstance().switchFragHasBack(mActivity, R.id.activity_login, this, VerifyCodeFrag.getInstance(1, true, phone, invitation_code));

                } else {
                    FragHelper.getInstance().switchFragHasBack(mActivity, R.id.activity_login, this, VerifyCodeFrag.getInstance(1, true, phone));
                }
            } else {
                FragHelper.getInstance().switchFragHasBack(mActivity, R.id.activity_login, this, VerifyCodeFrag.getInstance(1, true, phone));
            }
        } else {
            mTvErrorHint.setVisibility(View.VISIBLE);
            mTvErrorHint.setText("验证码发送失败");
            hideError(mTvErrorHint, 2);
        }
    }

    /**
     * True only after an invitation code was fetched for an unregistered number; the registered
     * path clears it.
     */
    private boolean isRegister;

    /**
     * A success status means the number is known, so an SMS is sent at once. 404 means
     * unregistered; any other status hides the dialog.
     */
    @Override
    public void ifHasRegister(int value) {
        Logger.e("ifHasRegister:" + value);

        if (StatusUtils.isSuccess(value)) {
            isRegister = false;
            mPresenter.sendSms(phone);
        } else if (value == 404) {
            // mInvitation is null when checkInvitation has not answered yet or answered with a
            // failure. That case takes the same route as an enabled value other than 0.
            if (mInvitation != null) {
                // A code is requested automatically only when enabled equals 0 and an inviter
                // mobile is configured. Any other enabled value sends the user to
                // InputInvitePhoneFrag to enter an inviter.
                if (mInvitation.getConfigs().getEnabled() == 0) {

                    if (!StringUtils.isEmpty(mInvitation.getConfigs().getInviter_mobile())) {
                        RetrofitFactory.getService(LoginApi.class)
                                .postInvitationCode(phone,
                                        mInvitation.getConfigs().getInviter_mobile()
                                )
                                .compose(RxSchedulers.compose(this))
                                .subscribe((Response<invitationInfo> response) -> {
                                    if (StatusUtils.isSuccess(response.code())) {
                                        invitationInfo invitationInfo = response.body();
                                        invitation_code = invitationInfo.getCode();
                                        Logger.e("获取邀请码："+invitation_code);
                                        mPresenter.sendSms(phone);
                                        isRegister = true;

                                    } else {
                                        // Every failure on this branch hides the dialog and shows
                                        // the same toast without sending an SMS.
                                        progressDialog.hide();
                                        ToastUtils.toastCenter("初始化失效");
                                    }
                                }, throwable -> {
                                    progressDialog.hide();
                                    ToastUtils.toastCenter("初始化失效");
                                });
                    } else {
                        progressDialog.hide();
                        ToastUtils.toastCenter("初始化失效");
                    }

                } else {
                    progressDialog.hide();
                    FragHelper.getInstance().switchFragHasBack(mActivity, R.id.activity_login, this, InputInvitePhoneFrag.getInstance(true,phone));
                    isRegister = false;
                }


            } else {
                progressDialog.hide();
                FragHelper.getInstance().switchFragHasBack(mActivity, R.id.activity_login, this, InputInvitePhoneFrag.getInstance(true,phone));
                isRegister = false;
            }
        } else {
            // Statuses other than success or 404 only hide the dialog and show no message.
            progressDialog.hide();
        }
    }

    /**
     * Filled only by a successful checkInvitation response in initListeners; a failed request
     * leaves the earlier value in place.
     */
    private Invitation mInvitation;

    Dialog progressDialog;

    @Override
    public BindPhonePresenter initPresenter() {
        return new BindPhonePresenter();
    }

    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
        // Built here rather than at field initialisation because it needs mActivity. next,
        // smsResult and ifHasRegister all assume it is non-null.
        progressDialog = new CustomProgressDialog(mActivity).create();

    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mIvFinish.setOnClickListener(mOnClickListener);
        mBtNext.setOnClickListener(mOnClickListener);
        mEtPhone.addTextChangedListener(new MyTextChangeListener());
        // The invitation settings are requested each time listeners are set up. Failure only shows
        // a toast, so ifHasRegister must cope with a null mInvitation.
        RetrofitFactory.getService(SecurityService.class)
                .checkInvitation()
                .compose(RxSchedulers.compose(this))
                .subscribe((Response<Invitation> response) -> {
                    if (StatusUtils.isSuccess(response.code())) {
                        mInvitation = response.body();

                    } else {
                        ToastUtils.toastCenter("初始化失效");
                    }
                }, throwable -> ToastUtils.toastCenter("初始化失效"));
    }

    private void checkBtCanUse() {
        // Any edit clears a visible error hint. The button is enabled only while
        // RegexUtils.isMobileSimple accepts the current text, so empty text leaves it disabled.
        mTvErrorHint.setVisibility(View.INVISIBLE);
        phone = mEtPhone.getText().toString();
        if (RegexUtils.isMobileSimple(phone)) {
            mBtNext.setEnabled(true);
        } else {
            mBtNext.setEnabled(false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_bind_phone;
    }


    /**
     * Only onTextChanged does anything: it re-runs checkBtCanUse after each change.
     */
    private class MyTextChangeListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            checkBtCanUse();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
