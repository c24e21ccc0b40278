/*
 * Screen where the user enters a phone number to bind. Every text change hides the error hint and
 * enables Next only while RegexUtils.isMobileSimple accepts the number. Next sends an SMS through
 * BindPhonePresenter. On a successful status, smsResult switches to VerifyCodeFrag in
 * R.id.activity_login and passes the phone; otherwise it shows a failure hint and calls hideError
 * on it. The status bar is tinted white on resume, on visibility-hint changes and on hidden
 * changes.
 */
package com.calvono.qihuo.business.login.v3.view.frag;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.wei.android.lib.colorview.view.ColorButton;
import com.telmeren.weight.CanCleanAllEditText;
import com.calvono.qihuo.R;
import com.calvono.qihuo.base.BaseMVPFragment;
import com.calvono.qihuo.business.login.v3.presenter.BindPhonePresenter;
import com.calvono.qihuo.business.login.v3.view.BindPhoneView;
import com.calvono.qihuo.common.utils.RegexUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.helper.FragHelper;

public class BindPhoneFrag extends BaseMVPFragment<BindPhoneView, BindPhonePresenter> implements BindPhoneView {

    @BindView(R.id.iv_finish) ImageView mIvFinish;
    @BindView(R.id.et_phone) CanCleanAllEditText mEtPhone;
    @BindView(R.id.tv_error_hint) TextView mTvErrorHint;
    @BindView(R.id.bt_next) ColorButton mBtNext;

    /**
     * Written on every edit and again in next(), so smsResult passes on the number that was
     * actually sent.
     */
    private String phone;

    @Override
    public BindPhonePresenter initPresenter() {
        return new BindPhonePresenter();
    }

    /**
     * Sets an empty Bundle so getArguments() is non-null for this fragment.
     */
    public static BindPhoneFrag getInstance() {
        BindPhoneFrag frag = new BindPhoneFrag();
        Bundle bundle = new Bundle();
        frag.setArguments(bundle);

        return frag;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The tint is applied on both hide and show, not only when the fragment becomes visible.
        transStatusBar(mActivity, R.color.white);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        transStatusBar(mActivity, R.color.white);
    }


    @Override
    public void onResume() {
        super.onResume();
        transStatusBar(mActivity, R.color.white);
    }

    @Override
    public void smsResult(int statusCode) {
        // The phone passed on is the one captured by the latest next() call, which is the number
        // the code was sent to.
        if (StatusUtils.isSuccess(statusCode)) {
            FragHelper.getInstance()
                    .switchFragHasBack(mActivity, R.id.activity_login, this, VerifyCodeFrag.getInstance(1, false, phone));
        } else {
            mTvErrorHint.setVisibility(View.VISIBLE);
            // The failure text is a literal string, and the hint is made visible before hideError
            // is called on it.
            mTvErrorHint.setText("验证码发送失败");
            hideError(mTvErrorHint, 2);
        }
    }



    @Override
    protected void initListeners() {
        super.initListeners();
        mIvFinish.setOnClickListener(mOnClickListener);
        mBtNext.setOnClickListener(mOnClickListener);
        // The watcher re-validates on every edit, so the Next button state always tracks the
        // current text.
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
     * Hides any earlier failure hint as soon as the user edits. Next is then enabled only while
     * the regex accepts the text; otherwise it is disabled.
     */
    private void checkBtCanUse() {
        //隐藏错误提示
        mTvErrorHint.setVisibility(View.INVISIBLE);
        //手机号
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
     * One listener serves both the close icon and Next and dispatches on view id; any other id
     * does nothing.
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
        // Re-reads the field instead of relying on the watcher's copy, so the number sent matches
        // what is on screen at the tap.
        phone = mEtPhone.getText().toString();
        mPresenter.sendSms(phone);
    }

}
