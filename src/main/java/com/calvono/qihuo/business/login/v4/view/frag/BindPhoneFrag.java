/*
 * Screen that collects a phone number, enables its next button only while the number passes
 * RegexUtils.isMobileSimple, and hands it to BindPhonePresenter. The phone field is written by the
 * text watcher and by next(). It is then read by ifHasRegister and ifInviation, which pick the
 * next fragment to switch to inside R.id.activity_login with back navigation.
 */
package com.calvono.qihuo.business.login.v4.view.frag;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.orhanobut.logger.Logger;
import com.wei.android.lib.colorview.view.ColorButton;
import com.wei.android.lib.colorview.view.ColorLinearLayout;
import com.telmeren.weight.CanCleanAllEditText;
import com.calvono.qihuo.R;
import com.calvono.qihuo.base.BaseMVPFragment;
import com.calvono.qihuo.business.login.v4.presenter.BindPhonePresenter;
import com.calvono.qihuo.business.login.v4.view.BindPhoneView;
import com.calvono.qihuo.common.utils.RegexUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.helper.FragHelper;

public class BindPhoneFrag extends BaseMVPFragment<BindPhoneView, BindPhonePresenter> implements BindPhoneView {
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
     * Last number read from mEtPhone. Both result callbacks pass this value on, so it must be set
     * before the presenter check starts.
     */
    private String phone;
    /**
     * One click handler for the close icon and the next button, routed by view id; any other id
     * falls through with no effect.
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

    /**
     * Re-reads the field instead of using the watcher's copy, so the checked number is exactly
     * what is on screen at the click.
     */
    private void next() {
        phone = mEtPhone.getText().toString();
        mPresenter.checkPhoneHasRegister(phone);
    }

    /**
     * The status bar is tinted white here, in setUserVisibleHint and in onResume, so it is
     * reapplied on show/hide, visibility changes and resume.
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
     * Attaches an empty Bundle so the arguments are non-null from the start.
     */
    public static BindPhoneFrag getInstance() {
        BindPhoneFrag bindPhoneFrag = new BindPhoneFrag();
        bindPhoneFrag.setArguments(new Bundle());
        return bindPhoneFrag;
    }

    @Override
    public void onResume() {
        super.onResume();
        transStatusBar(mActivity, R.color.white);
    }


    /**
     * On success, switches to VerifyCodeFrag with 1, true and the stored number. On 404, runs a
     * second check with checkInviation for the same number. Any other status is only logged and
     * the screen stays as it is.
     */
    @Override
    public void ifHasRegister(int status) {
        Logger.e("ifHasRegister:" + status);
        if (StatusUtils.isSuccess(status)) {
            FragHelper.getInstance().switchFragHasBack(mActivity, R.id.activity_login, this, VerifyCodeFrag.getInstance(1, true, phone));
        } else if (status == 404) {

            mPresenter.checkInviation(phone);

        }
    }

    /**
     * On success, opens InviteCodeFrag for the stored number; any other status opens
     * InputInvitePhoneFrag instead.
     */
    @Override
    public void ifInviation(int status) {
        if (StatusUtils.isSuccess(status))
            FragHelper.getInstance().switchFragHasBack(mActivity, R.id.activity_login, this, InviteCodeFrag.getInstance(true, false, phone, null, null));
        else
            FragHelper.getInstance().switchFragHasBack(mActivity, R.id.activity_login, this, InputInvitePhoneFrag.getInstance(true, phone));
    }

    @Override
    public void smsResult(int status) {

    }

    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
    }

    @Override
    public BindPhonePresenter initPresenter() {
        return new BindPhonePresenter();
    }


    /**
     * Wires both click targets to the shared listener and validates the number on every edit of
     * the phone field.
     */
    @Override
    protected void initListeners() {
        super.initListeners();
        mIvFinish.setOnClickListener(mOnClickListener);
        mBtNext.setOnClickListener(mOnClickListener);
        mEtPhone.addTextChangedListener(new MyTextChangeListener());
    }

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
     * Any edit hides the error hint. The button state then follows RegexUtils.isMobileSimple on
     * the current text, so clearing the field disables next again.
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

    @Override
    protected int getLayoutId() {
        return R.layout.frag_bind_phone;
    }
}
