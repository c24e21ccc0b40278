/*
 * Phone-binding screen in the login flow: Next is enabled only while the typed number passes
 * RegexUtils.isMobileSimple, and pressing it stores the number and asks the presenter whether it
 * is registered. The presenter answers through ifHasRegister: a registered number triggers
 * sendSms, and smsResult then opens VerifyCodeFrag. A 404 uses the invitation config fetched in
 * initListeners to choose InviteCodeFrag or InputInvitePhoneFrag. The fields phone, mInvitation
 * and progressDialog are shared across these callbacks. The dialog shown by next() stays up until
 * one of the result paths hides it.
 */
package com.calvono.qihuo.business.login.v7.view.frag;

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
import com.calvono.qihuo.business.login.v7.presenter.BindPhonePresenter;
import com.calvono.qihuo.business.login.v7.view.BindPhoneView;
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

/**
 * 绑定手机号界面
 */
public class BindPhoneFrag extends BaseMVPFragment<BindPhoneView, BindPhonePresenter> implements BindPhoneView {

    @BindView(R.id.iv_finish)
    ImageView mIvFinish;
    @BindView(R.id.et_phone)
    CanCleanAllEditText mEtPhone;
    @BindView(R.id.tv_error_hint)
    TextView mTvErrorHint;
    @BindView(R.id.bt_next)
    ColorButton mBtNext;

    /**
     * Filled only from a successful postInvitationCode response in ifHasRegister, then handed to
     * InviteCodeFrag.
     */
    private String invitation_code;
    /**
     * Written by both checkBtCanUse on every keystroke and next(), and read later by the
     * asynchronous result callbacks to pass the number on to the next screen.
     */
    private String phone;
    /**
     * Created in initDatasAfterViews and shown by next(). Every result path hides it except the
     * success branch of ifHasRegister, where it stays visible until smsResult arrives.
     */
    Dialog progressDialog;

    /**
     * This, setUserVisibleHint and onResume all reapply the white status bar, so it is restored
     * however the fragment becomes visible again. It is reapplied on hide as well as show.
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

    @BindView(R.id.iv_top_bar)
    View ivTopBar;
    @BindView(R.id.tv_bind_phone)
    TextView tvBindPhone;
    @BindView(R.id.tv_bind_phone_hint)
    TextView tvBindPhoneHint;
    @BindView(R.id.ll_input_num)
    ColorLinearLayout llInputNum;

    /**
     * Arguments are an empty Bundle; the fragment reads no arguments.
     */
    public static BindPhoneFrag getInstance() {
        BindPhoneFrag fragment = new BindPhoneFrag();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        transStatusBar(mActivity, R.color.white);
    }

    @Override
    public void smsResult(int status) {
        // Hides the dialog that has stayed visible since next(), through the registration check
        // and the SMS request.
        progressDialog.hide();
        if (StatusUtils.isSuccess(status)) {
            //跳转到输入验证码界面
            FragHelper.getInstance().switchFragHasBack(mActivity,
                    R.id.activity_login, this, VerifyCodeFrag.getInstance(1, true, phone));
        } else {
            mTvErrorHint.setVisibility(View.VISIBLE);
            mTvErrorHint.setText("验证码发送失败");
            hideError(mTvErrorHint, 2);
        }
    }

    /**
     * Set only when the checkInvitation request succeeds. It stays null while that request is
     * still pending or after it fails, and ifHasRegister then takes the same route as invitation
     * mode being on.
     */
    private Invitation mInvitation;

    /**
     * Any success status means the phone is already registered, so an SMS code is sent. 404 means
     * it is not registered and the invitation rules decide the next screen. Any other status
     * hides the progress dialog and shows an error.
     */
    @Override
    public void ifHasRegister(final int status) {
        Logger.e("ifHasRegister:" + status);
        if (StatusUtils.isSuccess(status)) {
            //发送验证码
            mPresenter.sendSms(phone);
        } else if (status == 404) {
            //跳转到输入邀请码界面
            if (mInvitation != null) {
                //是否开启邀请制
                if (mInvitation.getConfigs().getEnabled() == 0) {
                    //关闭邀请制
                    if (!StringUtils.isEmpty(mInvitation.getConfigs().getInviter_mobile())) {
                        //有inviter_mobile直接调用绑定
                        RetrofitFactory.getService(LoginApi.class).postInvitationCode(phone, mInvitation.getConfigs().getInviter_mobile())
                                .compose(RxSchedulers.compose(this))
                                .subscribe(new Consumer<Response<com.calvono.qihuo.model.bean.invitationInfo>>() {
                                    @Override
                                    public void accept(Response<invitationInfo> ff) throws Exception {
                                        // Both outcomes of this request hide the dialog first,
                                        // because nothing else will hide it on this path.
                                        progressDialog.hide();
                                        if (StatusUtils.isSuccess(ff.code())) {
                                            // The body is read only after the status is confirmed
                                            // successful. InviteCodeFrag receives the code along
                                            // with the inviter number from the config.
                                            invitationInfo res = ff.body();
                                            invitation_code = res.getCode();
                                            Logger.e("获取邀请码：" + invitation_code);
                                            //跳转到填邀请码界面
                                            FragHelper.getInstance().
                                                    switchFragHasBack(mActivity, R.id.activity_login, BindPhoneFrag
                                                                    .this,
                                                            InviteCodeFrag.getInstance(true, phone,
                                                                    invitation_code,
                                                                    mInvitation.getConfigs().getInviter_mobile()));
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
                        // Mode off but no inviter number: the user stays on this screen with a
                        // toast.
                        progressDialog.hide();
                        ToastUtils.toastCenter("初始化失效");
                    }

                } else {
                    progressDialog.hide();
                    FragHelper.getInstance().switchFragHasBack(mActivity, R.id.activity_login, this,
                            InputInvitePhoneFrag.getInstance(true, phone));
                }
            } else {
                // Reached when the invitation config never arrived, so the user is sent to enter
                // an inviter number by hand.
                progressDialog.hide();
                FragHelper.getInstance().switchFragHasBack(mActivity, R.id.activity_login, this,
                        InputInvitePhoneFrag.getInstance(true, phone));
            }
        } else {
            // Statuses other than success and 404 leave the user on this screen.
            progressDialog.hide();
            ToastUtils.toastCenter("请求失败");
        }
    }

    @Override
    public BindPhonePresenter initPresenter() {
        return new BindPhonePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_bind_phone;
    }

    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
        // next() and every result callback use this dialog, so it must exist before the user can
        // press Next.
        progressDialog = new CustomProgressDialog(mActivity).create();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mIvFinish.setOnClickListener(mOnClickListener);
        mBtNext.setOnClickListener(mOnClickListener);
        mEtPhone.addTextChangedListener(new MyTextChangeListener());
        // Fetches the invitation config as soon as listeners are wired, so it is usually ready
        // before a 404 arrives. A failure only shows a toast and leaves mInvitation null.
        RetrofitFactory.getService(SecurityService.class).checkInvitation()
                .compose(RxSchedulers.compose(this))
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
     * Routes clicks by view id; ids other than the two listed are ignored.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_finish:
                    back();
                    break;
                case R.id.bt_next:
                    next();
                    break;
            }
        }
    };

    private void next() {
        //检查手机号是否已注册
        phone = mEtPhone.getText().toString();
        mPresenter.checkPhoneHasRegister(phone);
        progressDialog.show();
    }

    /**
     * 可以发送验证码的判断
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

    /**
     * Each keystroke clears any visible error hint and re-validates the whole text. The button is
     * enabled only while the full text passes isMobileSimple.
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
}
