/*
 * ButterKnife.bind finds this class by name and calls the constructor, which fills the fragment's
 * title, confirm button and two hour pickers from the inflated view; unbind clears those same four
 * fields and the stored target.
 */
package com.calvono.qihuo.business.fragment.other;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.xw.repo.VectorCompatTextView;
import com.calvono.qihuo.R;

public class CustomRemindTImeFrag_ViewBinding implements Unbinder {
    private CustomRemindTImeFrag target;

    @UiThread
    public CustomRemindTImeFrag_ViewBinding(CustomRemindTImeFrag target, View source) {
        this.target = target;

        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        // The view must have the class given here; a missing id or a different type throws
        // IllegalStateException.
        target.mTvRight1 = Utils.findRequiredViewAsType(source, R.id.tv_right_1, "field 'mTvRight1'", VectorCompatTextView.class);
        target.mPickerStart = Utils.findRequiredViewAsType(source, R.id.picker_start, "field 'mPickerStart'", NumberPickerView.class);
        target.mPickerEnd = Utils.findRequiredViewAsType(source, R.id.picker_end, "field 'mPickerEnd'", NumberPickerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomRemindTImeFrag target = this.target;
        // Unbinding twice fails here because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mTvRight1 = null;
        target.mPickerStart = null;
        target.mPickerEnd = null;
    }
}
