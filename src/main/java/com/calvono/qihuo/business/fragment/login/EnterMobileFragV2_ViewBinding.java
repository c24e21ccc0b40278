/*
 * Binds twelve views of an inflated layout onto the matching fields of an EnterMobileFragV2 and
 * clears them again in unbind. The constructor resolves each id inside source with ButterKnife's
 * Utils.findRequiredViewAsType. That call throws an IllegalStateException naming the field when
 * the id is absent or the view is not of the requested type, so the layout must hold every listed
 * id with a compatible widget. unbind nulls the same twelve fields, so the fragment keeps no view
 * references afterwards, and it may run only once per binding.
 */
package com.calvono.qihuo.business.fragment.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xnumberkeyboard.android.XNumberKeyboardView;
import com.telmeren.weight.CanCleanAllEditText;
import com.calvono.qihuo.R;
import com.calvono.qihuo.widget.RoundTextView;

public class EnterMobileFragV2_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields this binding fills; set to null by unbind, which is how a repeated
     * unbind is detected.
     */
    private EnterMobileFragV2 target;

    /**
     * Each lookup sets one field on its own, so the order of the lines doesn't matter, but all of
     * them must succeed before the fragment touches any of these fields.
     */
    @UiThread
    public EnterMobileFragV2_ViewBinding(EnterMobileFragV2 target, View source) {
        this.target = target;

        target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", AppCompatImageView.class);
        target.mIvTop = Utils.findRequiredViewAsType(source, R.id.iv_top, "field 'mIvTop'", ImageView.class);
        target.mTvBind = Utils.findRequiredViewAsType(source, R.id.tv_bind, "field 'mTvBind'", TextView.class);
        target.mTvPhoneLoginTitle = Utils.findRequiredViewAsType(source, R.id.tv_phone_login_title, "field 'mTvPhoneLoginTitle'", TextView.class);
        target.mTvForgetPasswordTitle = Utils.findRequiredViewAsType(source, R.id.tv_forget_password_title, "field 'mTvForgetPasswordTitle'", TextView.class);
        target.mTvPasswordLoginTitle = Utils.findRequiredViewAsType(source, R.id.tv_password_login_title, "field 'mTvPasswordLoginTitle'", TextView.class);
        target.mLlSwitch = Utils.findRequiredViewAsType(source, R.id.ll_switch, "field 'mLlSwitch'", LinearLayout.class);
        target.mEtBindTel = Utils.findRequiredViewAsType(source, R.id.et_bind_tel, "field 'mEtBindTel'", CanCleanAllEditText.class);
        target.mTvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'mTvNext'", RoundTextView.class);
        target.mIvSmsNext = Utils.findRequiredViewAsType(source, R.id.iv_sms_next, "field 'mIvSmsNext'", ImageView.class);
        target.mLlBindMobile = Utils.findRequiredViewAsType(source, R.id.ll_bind_mobile, "field 'mLlBindMobile'", LinearLayout.class);
        target.mViewKeyboard = Utils.findRequiredViewAsType(source, R.id.view_keyboard, "field 'mViewKeyboard'", XNumberKeyboardView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EnterMobileFragV2 target = this.target;
        // A second call reaches this throw because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvClose = null;
        target.mIvTop = null;
        target.mTvBind = null;
        target.mTvPhoneLoginTitle = null;
        target.mTvForgetPasswordTitle = null;
        target.mTvPasswordLoginTitle = null;
        target.mLlSwitch = null;
        target.mEtBindTel = null;
        target.mTvNext = null;
        target.mIvSmsNext = null;
        target.mLlBindMobile = null;
        target.mViewKeyboard = null;
    }
}
