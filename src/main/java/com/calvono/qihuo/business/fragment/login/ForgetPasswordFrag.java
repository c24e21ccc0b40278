/*
 * Shows a screen with a close icon, a new-password field and a next button, and receives a mobile
 * number through its arguments. getInstance stores the number under the "MOBILE_FLAG" key, and
 * onAttach reads it back into mobile. A tap on close calls back(), and a tap on next calls
 * updatePasswd.
 */
package com.calvono.qihuo.business.fragment.login;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.telmeren.weight.CanCleanAllEditText;
import com.calvono.qihuo.R;
import com.calvono.qihuo.base.BaseFragment2;
import com.calvono.qihuo.widget.RoundTextView;

public class ForgetPasswordFrag extends BaseFragment2 implements View.OnClickListener {
    @BindView(R.id.iv_close)
    AppCompatImageView mIvClose;
    @BindView(R.id.iv_top)
    ImageView mIvTop;
    @BindView(R.id.tv_bind)
    TextView mTvBind;
    @BindView(R.id.et_new_password)
    CanCleanAllEditText mEtNewPassword;

    @BindView(R.id.tv_next)
    RoundTextView mTvNext;

    private static final String MOBILE_FLAG = "MOBILE_FLAG";
    /**
     * Bundle.getString returns null here when no MOBILE_FLAG string was put in the arguments.
     */
    private String mobile;

    /**
     * Build through here so onAttach finds its arguments; a fragment made with the plain
     * constructor has none for onAttach to read.
     */
    public static ForgetPasswordFrag getInstance(String mobile) {
        ForgetPasswordFrag instance = new ForgetPasswordFrag();
        Bundle bundle = new Bundle();
        bundle.putString("MOBILE_FLAG", mobile);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_forget_password;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Read on attach, before the views exist, so mobile is already set by the time any click
        // reaches onClick.
        mobile = getArguments().getString("MOBILE_FLAG");
    }

    @Override
    protected void initDatasAfterViews() {
        super.initDatasAfterViews();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mIvClose.setOnClickListener(this);
        mTvNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the close icon and the next button register this listener, so these two ids are the
        // only cases handled.
        switch (v.getId()) {
            case R.id.iv_close:
                back();
                break;
            case R.id.tv_next:
                updatePasswd();
                break;
        }
    }

    private void updatePasswd() {

    }
}
