/*
 * Binds eight view fields of VerifCodeFrag to their views in the inflated layout by id, checking
 * each view's type. It sets them all back to null on unbind.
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

public class VerifCodeFrag_ViewBinding implements Unbinder {
    /**
     * Holds the bound target until unbind, and its null value marks a binding that has already
     * been cleared.
     */
    private VerifCodeFrag target;

    @UiThread
    public VerifCodeFrag_ViewBinding(VerifCodeFrag target, View source) {
        this.target = target;

        // Each lookup fails at once when its id is missing or its view has another type, so all
        // fields are set once the constructor returns.
        target.mPswText = Utils.findRequiredViewAsType(source, R.id.psw_text, "field 'mPswText'", PswText.class);
        target.mViewKeyboard = Utils.findRequiredViewAsType(source, R.id.view_keyboard, "field 'mViewKeyboard'", XNumberKeyboardView.class);
        target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
        target.mIvTop = Utils.findRequiredViewAsType(source, R.id.iv_top, "field 'mIvTop'", ImageView.class);
        target.mTvTel = Utils.findRequiredViewAsType(source, R.id.tv_tel, "field 'mTvTel'", TextView.class);
        target.mTvAgainSend = Utils.findRequiredViewAsType(source, R.id.tv_again_send, "field 'mTvAgainSend'", TextView.class);
        target.mTvBind = Utils.findRequiredViewAsType(source, R.id.tv_bind, "field 'mTvBind'", TextView.class);
        target.mLlTel = Utils.findRequiredViewAsType(source, R.id.ll_tel, "field 'mLlTel'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VerifCodeFrag target = this.target;
        // Unbinding twice throws an IllegalStateException, and target is cleared before the fields
        // so the check holds for any later call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPswText = null;
        target.mViewKeyboard = null;
        target.mIvClose = null;
        target.mIvTop = null;
        target.mTvTel = null;
        target.mTvAgainSend = null;
        target.mTvBind = null;
        target.mLlTel = null;
    }
}
