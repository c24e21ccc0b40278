/*
 * Binds BindPhoneFrag's four view fields by id. Utils.findRequiredViewAsType throws if a view is
 * missing or has the wrong type. unbind nulls those fields and clears the stored target, so the
 * bindings must be created with a view that holds all four ids, and unbind may run only once.
 */
package com.calvono.qihuo.business.login.v3.view.frag;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wei.android.lib.colorview.view.ColorButton;
import com.telmeren.weight.CanCleanAllEditText;
import com.calvono.qihuo.R;

public class BindPhoneFrag_ViewBinding implements Unbinder {
    private BindPhoneFrag target;

    @UiThread
    public BindPhoneFrag_ViewBinding(BindPhoneFrag target, View source) {
        this.target = target;

        // The string names the field so that a lookup failure reports which binding broke.
        target.mIvFinish = Utils.findRequiredViewAsType(source, R.id.iv_finish, "field 'mIvFinish'", ImageView.class);
        target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", CanCleanAllEditText.class);
        target.mTvErrorHint = Utils.findRequiredViewAsType(source, R.id.tv_error_hint, "field 'mTvErrorHint'", TextView.class);
        target.mBtNext = Utils.findRequiredViewAsType(source, R.id.bt_next, "field 'mBtNext'", ColorButton.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        BindPhoneFrag target = this.target;
        // A second unbind finds target already null and throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before its fields are nulled, so the guard trips on any later
        // call.
        this.target = null;

        target.mIvFinish = null;
        target.mEtPhone = null;
        target.mTvErrorHint = null;
        target.mBtNext = null;
    }
}
