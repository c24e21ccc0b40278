/*
 * Lets the user enter an invite code or a phone number, or skip the step. A text watcher sets the
 * single button's label and enabled state from the input length. A tap finishes the host activity
 * when the trimmed input is empty; otherwise, when online, it posts the input to the presenter,
 * flagged as a phone or not by RegexUtils.isMobileSimple. The presenter answers in inviteResult,
 * which finishes the activity on success, or shows a mapped hint and clears the input on failure.
 */
package com.calvono.qihuo.business.login.v3.view.frag;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.orhanobut.logger.Logger;
import com.wei.android.lib.colorview.view.ColorButton;
import com.telmeren.weight.CanCleanAllEditText;
import com.calvono.qihuo.R;
import com.calvono.qihuo.base.BaseMVPFragment;
import com.calvono.qihuo.business.login.v3.presenter.InvitCodePresenter;
import com.calvono.qihuo.business.login.v3.view.InviteCodeView;
import com.calvono.qihuo.common.utils.AppUtils;
import com.calvono.qihuo.common.utils.NetworkUtils;
import com.calvono.qihuo.common.utils.RegexUtils;
import com.calvono.qihuo.common.utils.StatusUtils;
import com.calvono.qihuo.common.utils.ToastUtils;
import com.calvono.qihuo.model.bean.ErrorBeanInfo;

import java.io.IOException;

import okhttp3.ResponseBody;

public class InviteCodeFrag extends BaseMVPFragment<InviteCodeView, InvitCodePresenter>
        implements InviteCodeView, View.OnClickListener {

    @BindView(R.id.tv_error_hint)
    TextView mTvErrorHint;
    @BindView(R.id.et_invite_code)
    CanCleanAllEditText mEtInviteCode;
    @BindView(R.id.iv_finish)
    ImageView mIvFinish;
    @BindView(R.id.bt_jump_or_check_code)
    ColorButton mBtJumpOrCheckCode;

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

    @Override
    protected int getLayoutId() {
        return R.layout.frag_invite_code;
    }

    /**
     * 获得对象
     */
    public static InviteCodeFrag getInstance() {
        InviteCodeFrag inviteCodeFrag = new InviteCodeFrag();
        Bundle bundle = new Bundle();
        inviteCodeFrag.setArguments(bundle);
        return inviteCodeFrag;
    }

    /**
     * 初始化P层
     *
     * @return P层实例
     */
    @Override
    public InvitCodePresenter initPresenter() {
        return new InvitCodePresenter();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mIvFinish.setOnClickListener(this);
        mBtJumpOrCheckCode.setOnClickListener(this);
        mEtInviteCode.addTextChangedListener(new MyTextWatcher());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_finish:
                // Closes the whole host activity rather than popping only this fragment.
                mActivity.finish();
                break;
            case R.id.bt_jump_or_check_code:
                jumpOrCheckCode();
                break;
            default:
        }
    }

    private void jumpOrCheckCode() {
        // The input is trimmed here but not in the watcher, so an input of only spaces (four, for
        // example) enables the button yet is treated as a skip.
        String mobileOrInvitCode = mEtInviteCode.getText().toString().trim();
        if (mobileOrInvitCode.length() == 0) {//跳过
            mActivity.finish();
        } else {//验证手机号或邀请码
            if (NetworkUtils.isConnectedAndAvailable(mActivity)) {
                mTvErrorHint.setVisibility(View.INVISIBLE);
                // Only this regex decides between phone and invite code; an 11-character input
                // that fails it is posted as an invite code.
                boolean isMobile = RegexUtils.isMobileSimple(mobileOrInvitCode);
                mPresenter.postInvitCode(isMobile, mobileOrInvitCode);
            } else {
                mTvErrorHint.setVisibility(View.VISIBLE);
                mTvErrorHint.setText("网络没有连接");
                hideError(mTvErrorHint, 2);
            }
        }
    }

    @Override
    public void inviteResult(boolean isPhone, int code, ResponseBody body) {
        Logger.e("isPhone:" + isPhone + "--code:" + code);
        // On success the hint is hidden and AppUtils.putAndroidVersion is called with the activity
        // before the activity closes.
        if (StatusUtils.isSuccess(code)) {//验证成功
            mTvErrorHint.setVisibility(View.INVISIBLE);
            ToastUtils.toastCenter("邀请成功");
            AppUtils.putAndroidVersion(mActivity);
            mActivity.finish();
        } else {//失败提示
            mTvErrorHint.setVisibility(View.VISIBLE);
            // A 400 body is read as JSON for an extended error code. If reading the body fails,
            // the hint stays visible with its previous text. A body whose error or extended part
            // is missing, or that is not JSON, shows the generic failure hint.
            if (code == 400 && body!=null) {
                try {
                    // An OkHttp response body can be read only once, so the body is consumed here
                    // and cannot be read again afterwards.
                    String retString = body.string();
                    ErrorBeanInfo errorBeanInfo = com.alibaba.fastjson.JSON.parseObject(retString, ErrorBeanInfo.class);
                    int errCode = errorBeanInfo.getError().getExtended().getCode();
                    // Maps three extended codes to specific hints; any other extended code gets
                    // the generic failure text.
                    switch (errCode) {
                        case 400103:
                            mTvErrorHint.setText("手机号不属于业务员手机号");
                            break;
                        case 400104:
                            mTvErrorHint.setText("你还没绑定手机号");
                            break;
                        case 400105:
                            mTvErrorHint.setText("邀请码错误");
                            break;
                        default:
                            mTvErrorHint.setText("邀请验证失败");
                            break;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (RuntimeException e) {
                    mTvErrorHint.setText("邀请验证失败");
                }
            }else if (code == 403) {
                mTvErrorHint.setText("权限不足");
                mEtInviteCode.setText("");
            } else if (code == 404) {
                mTvErrorHint.setText("手机号没绑定");
            } else if (code == 409) {
                mTvErrorHint.setText("用户已经绑定邀请人");
            }else {
                mTvErrorHint.setText("邀请验证失败");
            }
            // Clearing the input fires the watcher with length 0, which re-enables the button as
            // the skip action after every failure.
            mEtInviteCode.setText("");
            hideError(mTvErrorHint, 2);
        }

    }


    /**
     * Keeps the button in step with the input length: 0 enables it as skip, and 4 or 11 characters
     * enable it as confirm. Any other length shows confirm but disabled. Typing three characters
     * leaves it disabled, a fourth enables it, and a fifth disables it again until the eleventh.
     */
    private class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() == 0) {//没有输入
                mBtJumpOrCheckCode.setEnabled(true);
                mBtJumpOrCheckCode.setText("跳过");
            } else if (s.length() == 4) {//输入验证码
                mBtJumpOrCheckCode.setEnabled(true);
                mBtJumpOrCheckCode.setText("确定");
            } else if (s.length() == 11) {//输入手机号码
                mBtJumpOrCheckCode.setText("确定");
                mBtJumpOrCheckCode.setEnabled(true);
            } else {
                mBtJumpOrCheckCode.setEnabled(false);
                mBtJumpOrCheckCode.setText("确定");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


}
