/*
 * Binds the five views ForgetPasswordFrag declares (close icon, top image, title text,
 * new-password field and next button) from source into its fields, then clears them in unbind. A
 * missing id or a view of another type makes the constructor throw an IllegalStateException naming
 * the field, and unbind may run only once per binding.
 */
package com.calvono.qihuo.business.fragment.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmeren.weight.CanCleanAllEditText;
import com.calvono.qihuo.R;
import com.calvono.qihuo.widget.RoundTextView;

public class ForgetPasswordFrag_ViewBinding implements Unbinder {
    private ForgetPasswordFrag target;

    /**
     * mIvClose and mTvNext must be set here before ForgetPasswordFrag.initListeners attaches its
     * click listener to them.
     */
    @UiThread
    public ForgetPasswordFrag_ViewBinding(ForgetPasswordFrag target, View source) {
        this.target = target;

        target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", AppCompatImageView.class);
        target.mIvTop = Utils.findRequiredViewAsType(source, R.id.iv_top, "field 'mIvTop'", ImageView.class);
        target.mTvBind = Utils.findRequiredViewAsType(source, R.id.tv_bind, "field 'mTvBind'", TextView.class);
        target.mEtNewPassword = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'mEtNewPassword'", CanCleanAllEditText.class);
        target.mTvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'mTvNext'", RoundTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ForgetPasswordFrag target = this.target;
        // target is nulled just below, so this check turns a second unbind into an exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvClose = null;
        target.mIvTop = null;
        target.mTvBind = null;
        target.mEtNewPassword = null;
        target.mTvNext = null;
    }
}
