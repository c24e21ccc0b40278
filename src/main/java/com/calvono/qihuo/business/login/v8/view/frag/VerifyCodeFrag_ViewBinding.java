/*
 * Binds the eight view fields of VerifyCodeFrag from an inflated layout and clears them again. The
 * constructor looks up each view by id and casts it to its field's type, failing when a required
 * view is absent. unbind sets each field back to null and may run only once.
 */
package com.calvono.qihuo.business.login.v8.view.frag;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wei.android.lib.colorview.view.ColorButton;
import com.wei.android.lib.colorview.view.ColorLinearLayout;
import com.calvono.qihuo.R;

public class VerifyCodeFrag_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind; null marks bindings as already cleared.
     */
    private VerifyCodeFrag target;

    @UiThread
    public VerifyCodeFrag_ViewBinding(VerifyCodeFrag target, View source) {
        this.target = target;

        // The quoted field description names the field in the error raised when the view cannot be
        // found.
        target.mIvFinish = Utils.findRequiredViewAsType(source, R.id.iv_finish, "field 'mIvFinish'", ImageView.class);
        target.mTvVerifCodeHint = Utils.findRequiredViewAsType(source, R.id.tv_verif_code_hint, "field 'mTvVerifCodeHint'", TextView.class);
        target.mTvReceivePhoneHint = Utils.findRequiredViewAsType(source, R.id.tv_receive_phone_hint, "field 'mTvReceivePhoneHint'", TextView.class);
        target.mEtVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'mEtVerifyCode'", EditText.class);
        target.mTvGetVerifyCode = Utils.findRequiredViewAsType(source, R.id.tv_get_verify_code, "field 'mTvGetVerifyCode'", TextView.class);
        target.mLlVerifyCode = Utils.findRequiredViewAsType(source, R.id.ll_verify_code, "field 'mLlVerifyCode'", ColorLinearLayout.class);
        target.mTvErrorHint = Utils.findRequiredViewAsType(source, R.id.tv_check_right_verify_code_hint, "field 'mTvErrorHint'", TextView.class);
        target.mBtNext = Utils.findRequiredViewAsType(source, R.id.bt_next, "field 'mBtNext'", ColorButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VerifyCodeFrag target = this.target;
        // Clearing target right after this check makes a second unbind throw instead of running
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // With these fields null, the fragment's null check in countDown skips late timer updates.
        target.mIvFinish = null;
        target.mTvVerifCodeHint = null;
        target.mTvReceivePhoneHint = null;
        target.mEtVerifyCode = null;
        target.mTvGetVerifyCode = null;
        target.mLlVerifyCode = null;
        target.mTvErrorHint = null;
        target.mBtNext = null;
    }
}
