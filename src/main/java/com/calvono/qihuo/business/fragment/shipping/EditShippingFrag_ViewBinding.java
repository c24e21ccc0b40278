/*
 * Fills the view fields of EditShippingFrag from a root view and clears them again. The
 * constructor looks up each id in the given view and casts the result to the field's type. If a
 * view is missing or has another type, the lookup fails with an error naming the field. unbind()
 * sets every bound field to null, so the fragment stops holding its views, and it may run only
 * once.
 */
package com.calvono.qihuo.business.fragment.shipping;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xw.repo.VectorCompatTextView;
import com.telmeren.weight.CanCleanAllEditText;
import com.calvono.qihuo.R;

public class EditShippingFrag_ViewBinding implements Unbinder {
    private EditShippingFrag target;

    @UiThread
    public EditShippingFrag_ViewBinding(EditShippingFrag target, View source) {
        this.target = target;

        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvRight1 = Utils.findRequiredViewAsType(source, R.id.tv_right_1, "field 'mTvRight1'", VectorCompatTextView.class);
        target.mEtShippingTitle = Utils.findRequiredViewAsType(source, R.id.et_shipping_title, "field 'mEtShippingTitle'", CanCleanAllEditText.class);
        target.mEtSanmeShippingFee = Utils.findRequiredViewAsType(source, R.id.et_sanme_shipping_fee, "field 'mEtSanmeShippingFee'", EditText.class);
        target.mEtDiffShippingFee = Utils.findRequiredViewAsType(source, R.id.et_diff_shipping_fee, "field 'mEtDiffShippingFee'", EditText.class);
        target.mEtShippingDesc = Utils.findRequiredViewAsType(source, R.id.et_shipping_desc, "field 'mEtShippingDesc'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EditShippingFrag target = this.target;
        // A second unbind finds target already null and throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mTvRight1 = null;
        target.mEtShippingTitle = null;
        target.mEtSanmeShippingFee = null;
        target.mEtDiffShippingFee = null;
        target.mEtShippingDesc = null;
    }
}
