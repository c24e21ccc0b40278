/*
 * Binds each view field of VerifCodeFragV2 to its view in the inflated layout by id, checking that
 * the view has the expected type. It also clears all eight fields on unbind.
 */
package com.calvono.qihuo.business.fragment.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xnumberkeyboard.android.XNumberKeyboardView;
import com.calvono.qihuo.R;

import rokudol.com.pswtext.PswText;

public class VerifCodeFragV2_ViewBinding implements Unbinder {
    /**
     * Set when the binding is built and cleared on unbind, so it doubles as the marker that the
     * binding is still active.
     */
    private VerifCodeFragV2 target;

    @UiThread
    public VerifCodeFragV2_ViewBinding(VerifCodeFragV2 target, View source) {
        this.target = target;

        // If an id is missing from the layout or the view has another type, binding fails straight
        // away and no field is left half set.
        target.mIvTop = Utils.findRequiredViewAsType(source, R.id.iv_top, "field 'mIvTop'", ImageView.class);
        target.mTvBind = Utils.findRequiredViewAsType(source, R.id.tv_bind, "field 'mTvBind'", TextView.class);
        target.mPswText = Utils.findRequiredViewAsType(source, R.id.psw_text, "field 'mPswText'", PswText.class);
        target.mTvTel = Utils.findRequiredViewAsType(source, R.id.tv_tel, "field 'mTvTel'", TextView.class);
        target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
        target.mTvAgainSend = Utils.findRequiredViewAsType(source, R.id.tv_again_send, "field 'mTvAgainSend'", TextView.class);
        target.mLlTel = Utils.findRequiredViewAsType(source, R.id.ll_tel, "field 'mLlTel'", LinearLayout.class);
        target.mViewKeyboard = Utils.findRequiredViewAsType(source, R.id.view_keyboard, "field 'mViewKeyboard'", XNumberKeyboardView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VerifCodeFragV2 target = this.target;
        // A second unbind throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvTop = null;
        target.mTvBind = null;
        target.mPswText = null;
        target.mTvTel = null;
        target.mIvClose = null;
        target.mTvAgainSend = null;
        target.mLlTel = null;
        target.mViewKeyboard = null;
    }
}
