/*
 * Drives the first step of phone binding: the user types a phone number, and the next button is
 * enabled only while RegexUtils.isMobileSimple accepts it. Tapping next asks the presenter whether
 * the number is registered, and the answer comes back through ifHasRegister. A success answer
 * chains into sendSms, whose result in smsResult moves on to VerifyCodeFrag; a 404 answer moves on
 * to InputInvitePhoneFrag instead. The phone field is shared state, written by the text watcher
 * and by next(), and read by these callbacks.
 */
package com.calvono.qihuo.business.login.v5.view.frag;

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
import com.calvono.qihuo.business.login.v5.presenter.BindPhonePresenter;
import com.calvono.qihuo.business.login.v5.view.BindPhoneView;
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
     * Rewritten on every keystroke as well as in next(), so an edit made while a request is
     * pending changes the number that the later callbacks forward.
     */
    private String phone;

    /**
     * Each of the three visibility hooks repaints the status bar white, so it is restored whenever
     * this fragment becomes shown again.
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
     * Attaches an empty Bundle, so this fragment carries no arguments.
     */
    public static BindPhoneFrag getInstance() {
        BindPhoneFrag frag = new BindPhoneFrag();
        Bundle bundle = new Bundle();
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onResume() {
        super.onResume();
        transStatusBar(mActivity, R.color.white);
    }

    /**
     * On success, pushes VerifyCodeFrag onto the back stack under activity_login, handing it the
     * same phone and the values 1 and true; any other status shows the error hint instead.
     */
    @Override
    public void smsResult(int result) {
        if(StatusUtils.isSuccess(result)){
            FragHelper.getInstance().switchFragHasBack(mActivity,R.id.activity_login,this, VerifyCodeFrag.getInstance(1,true,phone));
        }else{
            mTvErrorHint.setVisibility(View.VISIBLE);
            mTvErrorHint.setText("验证码发送失败");
            hideError(mTvErrorHint,2);
        }
    }

    @Override
    public void ifHasRegister(int result) {
        Logger.e("ifHasRegister:"+result);
        if(StatusUtils.isSuccess(result)){
            mPresenter.sendSms(phone);
        }else if(result==404){
            FragHelper.getInstance().switchFragHasBack(mActivity,R.id.activity_login,this, InputInvitePhoneFrag.getInstance(true,phone));
        }
    }

    /**
     * Only onTextChanged does any work, so the button state is re-checked after every change to
     * the phone text.
     */
    private class MyTextChangeListener implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            checkBtCanUse();
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    @Override
    public BindPhonePresenter initPresenter() {
        return new BindPhonePresenter();
    }

    /**
     * Shared by the close icon and the next button and routed by view id.
     */
    private View.OnClickListener mOnClickListener=new View.OnClickListener() {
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

    @Override
    protected void initListeners() {
        super.initListeners();

        mIvFinish.setOnClickListener(mOnClickListener);
        mBtNext.setOnClickListener(mOnClickListener);

        mEtPhone.addTextChangedListener(new MyTextChangeListener());
    }


    /**
     * Takes the phone from the field again at tap time, not from the watcher's last value.
     */
    private void next() {
        phone = mEtPhone.getText().toString();
        mPresenter.checkPhoneHasRegister(phone);
    }

    /**
     * Clears any shown error as soon as the user edits; for example, an invalid number gives a
     * disabled button and a valid one enables it.
     */
    private void checkBtCanUse() {
        mTvErrorHint.setVisibility(View.INVISIBLE);
        phone = mEtPhone.getText().toString();
        if(RegexUtils.isMobileSimple(phone)){
            mBtNext.setEnabled(true);
        }else{
            mBtNext.setEnabled(false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_bind_phone;
    }
}
