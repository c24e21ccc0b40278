/*
 * Binds the five views EnterMobileFragV3 declares with @BindView (close icon, top image, phone
 * field, next button and number keyboard) from source into its fields, then clears them in unbind.
 * Each lookup throws an IllegalStateException naming the field if source lacks the id or holds a
 * view of another type there.
 */
package com.calvono.qihuo.business.fragment.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xnumberkeyboard.android.XNumberKeyboardView;
import com.telmeren.weight.CanCleanAllEditText;
import com.calvono.qihuo.R;
import com.calvono.qihuo.widget.RoundTextView;

public class EnterMobileFragV3_ViewBinding implements Unbinder {
    private EnterMobileFragV3 target;

    /**
     * The fields must be filled before EnterMobileFragV3.initListeners runs, because that method
     * calls setOnClickListener, addTextChangedListener and setIOnKeyboardListener on them.
     */
    @UiThread
    public EnterMobileFragV3_ViewBinding(EnterMobileFragV3 target, View source) {
        this.target = target;

        target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", AppCompatImageView.class);
        target.mIvTop = Utils.findRequiredViewAsType(source, R.id.iv_top, "field 'mIvTop'", ImageView.class);
        target.mEtBindTel = Utils.findRequiredViewAsType(source, R.id.et_bind_tel, "field 'mEtBindTel'", CanCleanAllEditText.class);
        target.mTvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'mTvNext'", RoundTextView.class);
        target.mViewKeyboard = Utils.findRequiredViewAsType(source, R.id.view_keyboard, "field 'mViewKeyboard'", XNumberKeyboardView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EnterMobileFragV3 target = this.target;
        // Clearing target first makes any later unbind fail here instead of silently nulling
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvClose = null;
        target.mIvTop = null;
        target.mEtBindTel = null;
        target.mTvNext = null;
        target.mViewKeyboard = null;
    }
}
